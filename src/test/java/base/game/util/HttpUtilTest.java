/*
 * Checks HttpUtil.request against a local MockWebServer for a success, an error status, and a URL
 * that cannot be requested at all.
 */
package base.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /**
     * Turns the asynchronous callback into a return value, waiting up to 20 seconds; poll yields
     * null if no answer came.
     */
    private static Object[] get(String url) throws InterruptedException {
        final BlockingQueue<Object[]> answers = new ArrayBlockingQueue<>(1);
        HttpUtil.request(url, new HttpUtil.Callback() {
            @Override
            public void onResponse(int code, String body) {
                answers.add(new Object[] {code, body});
            }
        });
        return answers.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void getReportsStatusAndBodyAndFailures() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are served in the order they were enqueued, so the first get sees 200 and the
        // second sees 404.
        server.enqueue(new MockResponse().setBody("{\"platform\":2,\"params\":{}}"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("none"));
        server.start();
        String url = server.url("/v1/ad_parms/1?channel=1001").toString();

        Object[] ok = get(url);
        assertEquals(200, ok[0]);
        assertEquals("{\"platform\":2,\"params\":{}}", ok[1]);
        // takeRequest returns the first recorded request, the one behind the 200 answer.
        assertEquals("GET", server.takeRequest().getMethod());

        assertEquals(404, get(url)[0]);

        server.shutdown();
        // The request builder rejects this string as a URL, so the failure branch answers; the
        // test only requires a non-200 code and a non-null body.
        Object[] down = get("no url");
        assertNotEquals(200, down[0]);
        assertNotNull(down[1]);
    }
}
