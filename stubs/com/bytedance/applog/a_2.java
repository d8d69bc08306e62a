// Stand-in for the analytics SDK's entry point: a plain replacement that sends nothing.
package com.bytedance.applog;

import android.content.Context;

public class a_2 {
    public static Context context;
    public static o config;
    public static boolean logEnabled;
    public static String userId;

    public static void b(Context context, o config) {
        a_2.context = context.getApplicationContext();
        a_2.config = config;
    }

    public static void d(boolean enabled) {
        logEnabled = enabled;
    }

    public static void f(String userId) {
        a_2.userId = userId;
    }

    // Answers off the main thread; there is no OAID service here, so the OAID is "".
    public static void e(final i observer) {
        new Thread(() -> {
            i.a_2 answer = new i.a_2();
            answer.a = "";
            observer.a(answer);
        }).start();
    }
}
