/*
 * Exercises AdUtil's ad flow inside a started GameActivity. It covers reward video events in
 * order, a request made while the next video is preloading, the tappable splash overlay, the
 * report line posted to a log URL, and error cases. Each test resets AdUtil's static state, starts
 * through initSdk with a config map, and reads what reached the game back from the script lines
 * logged by the JS bridge.
 */
package com.telmenia.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.telmenia.game.GameActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    @Before
    public void freshProcess() throws Exception {
        // AdUtil's state lives as long as the process, which in a test run spans every test:
        // start each one as a new process would, with the SDK not started and no video cached.
        setStatic("sdkInited", false);
        setStatic("rewardVideoAd", null);
        AdUtil.reportUrl = null;
    }

    private static void setStatic(String name, Object value) throws Exception {
        // getDeclaredField reaches private fields, and setAccessible lifts the access check; the
        // null target works because the fields are static.
        Field field = AdUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // SplashActivity's part (AdUtil.initSdk), then the game screen, which calls AdUtil.init.
    private static GameActivity startGame(String adAppId, String videoId) {
        // Only adAppId and videoId vary between tests, and an empty value for either is used to
        // reach the error cases.
        Map<String, Object> config = new HashMap<>();
        config.put("adAppId", adAppId);
        config.put("videoId", videoId);
        config.put("splashId", "887000002");
        config.put("gameAppId", "hanzi");
        config.put("channel", "1001");
        config.put("applogId", "500001");
        AdUtil.initSdk(RuntimeEnvironment.getApplication(), config);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        // Cleared so that events and gameMessages see only what happens after start-up.
        ShadowLog.clear();
        return activity;
    }

    // The messages that reached the game, read back from the scripts handed to the JS bridge.
    private static List<JSONObject> gameMessages() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJsBridge")) {
            String script = item.msg;
            // Takes the text between the first (' and the last ') of each script, which is the
            // message JSON.
            messages.add(new JSONObject(script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"))));
        }
        return messages;
    }

    private static List<String> events() throws Exception {
        List<String> keys = new ArrayList<>();
        for (JSONObject message : gameMessages()) {
            // One entry per message, such as ad_award 200, so that a whole sequence compares as a
            // list.
            keys.add(message.getString("eventKey") + " " + message.getInt("code"));
        }
        return keys;
    }

    @Test
    public void rewardVideoReachesTheGameInOrder() throws Exception {
        startGame("5000001", "887000001");
        AdUtil.loadAndShowVideo(0);
        idle();

        // Showing, play end, reward and close must reach the game in this order, each with code
        // 200, and the first message carries the configured videoId as ritId.
        assertEquals(Arrays.asList("ad_showed 200", "ad_playend 200", "ad_award 200", "ad_closed 200"), events());
        assertEquals("887000001", gameMessages().get(0).getJSONObject("addInfo").getString("ritId"));
    }

    @Test
    public void requestWhilePreloadingShowsOneVideo() throws Exception {
        startGame("5000001", "887000001");
        AdUtil.loadAndShowVideo(0);
        // Only the video runs: it closes and starts the next preload, which is still in flight
        // when the game asks for another video.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AdUtil.loadAndShowVideo(1);
        idle();

        // Two rewards in total, one per request, even though the second request came while a
        // preload was in flight.
        assertEquals(2, Collections.frequency(events(), "ad_award 200"));
    }

    @Test
    public void splashOverlayGoesAwayWhenTapped() {
        GameActivity activity = startGame("5000001", "887000001");
        // The splash overlay is the last child of the first view in the content frame.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup overlay = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(frame, overlay.getParent());

        overlay.getChildAt(0).performClick();
        idle();

        // Tapping the overlay's first child and idling must detach the overlay from the frame.
        assertNull(overlay.getParent());
    }

    @Test
    public void reportLineCarriesAdTypeThenPosition() throws Exception {
        MockWebServer server = new MockWebServer();
        // Queued answers for the report posts, one per post.
        for (int k = 0; k < 5; k++) {
            server.enqueue(new MockResponse());
        }
        try {
            startGame("5000001", "887000001");
            AdUtil.reportUrl = server.url("/log").toString();
            AdUtil.setUserId(42);
            AdUtil.version = "1.2.0";
            AdUtil.loadAndShowVideo(0);
            idle();

            // Each event is posted on its own thread, so the lines arrive in any order.
            JSONObject body = null;
            String line = "";
            // Reads posted bodies until a line carries event 2004, waiting up to 5 seconds for
            // each; for the video at position 0, that line must hold adType 1 and then position 0
            // after the event key.
            while (!line.contains(";2004;")) {
                RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
                body = new JSONObject(request.getBody().readUtf8());
                line = body.getJSONArray("logs").getString(0);
            }
            // app comes from gameAppId and channel from the config map as a number, while uid and
            // ver reflect what was set above.
            assertEquals("hanzi", body.getString("app"));
            assertEquals(1, body.getInt("realtime"));
            assertEquals(42, body.getInt("uid"));
            assertEquals("1.2.0", body.getString("ver"));
            assertEquals(1001, body.getInt("channel"));
            assertEquals("", body.getString("uuid"));
            // date;seq;eventKey;adType;positionId;sdkId;...
            assertTrue(line, line.matches("[^;]*;\\d+;2004;1;0;12;.*"));
        } finally {
            // Cleared so that no later test posts to the closed server.
            AdUtil.reportUrl = null;
            server.shutdown();
        }
    }

    @Test
    public void errorsReachTheGameAndBadParamsKeepTheIds() throws Exception {
        // An empty adAppId makes SDK start-up fail, so the request answers with a single ad_error
        // carrying code 501 and errorMsg sdk init fail.
        startGame("", "887000001");
        AdUtil.loadAndShowVideo(2);
        idle();
        assertEquals(Arrays.asList("ad_error 501"), events());
        assertEquals("sdk init fail", gameMessages().get(0).getString("errorMsg"));

        startGame("5000001", "");
        // Unparsable parameters leave the source tag at 0_00, and with no videoId configured the
        // request still fails with 501.
        AdUtil.resetAdParams("{bad");
        assertEquals("0_00", AdUtil.sourceTag);
        AdUtil.loadAndShowVideo(2);
        idle();
        assertEquals(Arrays.asList("ad_error 501"), events());

        // Valid parameters change the tag to 3_00 and supply the video id that the next show
        // reports as ritId.
        AdUtil.resetAdParams("{\"platform\":3,\"params\":{\"video_id\":\"887000009\"}}");
        assertEquals("3_00", AdUtil.sourceTag);
        ShadowLog.clear();
        AdUtil.loadAndShowVideo(2);
        idle();
        assertEquals("887000009", gameMessages().get(0).getJSONObject("addInfo").getString("ritId"));
    }
}
