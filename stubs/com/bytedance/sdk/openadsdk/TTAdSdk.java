// Stand-in for the ad SDK's entry point: a plain replacement, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static String appId;
    private static boolean started;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static final class AdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }

    public static void init(Context context, TTAdConfig config) {
        appId = config.appId;
    }

    // Succeeds only when init got a non-empty app id.
    public static void start(final Callback callback) {
        started = appId != null && !appId.isEmpty();
        post(() -> {
            if (started) {
                callback.success();
            } else {
                callback.fail(-1, "empty app id");
            }
        });
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    // Every callback of this stand-in reaches its listener on the main thread.
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
