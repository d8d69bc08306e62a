/*
 * Passes the game activity straight to PlatformSdk.init.
 */
package base.game.util;

import android.app.Activity;

import sdk.game.core.PlatformSdk;

public class GameSdk {

    public static void init(Activity activity) {
        PlatformSdk.init(activity);
    }
}
