// Stand-in for the game platform SDK's log helper.
package sdk.game.core;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
