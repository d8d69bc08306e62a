/*
 * Performs a GET with OkHttp on a fresh thread and hands the status code and body text to a
 * callback on that same thread.
 */
package base.game.util;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    public interface Callback {
        void onResponse(int code, String body);
    }

    /**
     * Runs one GET on a new thread; the callback runs on that thread. A failure is reported as
     * code 102 with "error".
     */
    public static void request(final String url, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    Request request = new Request.Builder().url(url).get().build();
                    // A new client is built per request, and the blocking execute ties up only
                    // this worker thread, not the caller.
                    Response response = new OkHttpClient().newCall(request).execute();
                    code = response.code();
                    // Statuses other than success, such as 404, are still reported with their real
                    // code and body.
                    body = response.body().string();
                } catch (Exception e) {
                    // Also reached when the request builder rejects an unparseable URL, not only
                    // on network errors.
                    LogUtil.log(TAG, "request fail: " + e.getMessage());
                    code = 102;
                    body = "error";
                }
                // Outside the try, so an exception thrown by the callback is not turned into a
                // failure report.
                callback.onResponse(code, body);
            }
        }).start();
    }
}
