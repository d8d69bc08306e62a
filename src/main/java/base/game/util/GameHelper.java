package base.game.util;

import android.app.Activity;

/**
 * Process-wide game state: the running game activity, orientation, channel and udid prefix.
 */
public class GameHelper {
    /**
     * 1: 横屏, 2: 竖屏 (as the manifest declares).
     */
    public static int DEF_ORIENTATION = 2;
    public static String appModel;
    public static boolean isFirstLaunch;
    private static Activity sActivity;
    private static int sChannel;
    /**
     * Starts as "" rather than null, so callers can concatenate it before setUdidPrefix is called.
     */
    private static String sUdidPrefix = "";

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void destroy(Activity activity) {
        // Only the registered instance is cleared, so a newer activity stays registered.
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static boolean shouldHandleBack() {
        return sActivity != null;
    }

    /**
     * Sends the game to the background instead of closing it.
     */
    public static void handleBack() {
        if (sActivity != null) {
            // With true, the whole task goes to the background even when this activity is not the
            // task root.
            sActivity.moveTaskToBack(true);
        }
    }

    public static void setChannel(int channel) {
        sChannel = channel;
    }

    public static int getChannel() {
        return sChannel;
    }

    public static void setUdidPrefix(String udidPrefix) {
        sUdidPrefix = udidPrefix;
    }

    public static String getUdidPrefix() {
        return sUdidPrefix;
    }
}
