/*
 * Keeps an OAID set from elsewhere in a static field and picks a device id from it, falling back
 * to the system ANDROID_ID.
 */
package base.game.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    private static String sOaid;

    public static void setOaid(String oaid) {
        sOaid = oaid;
    }

    public static String getOaid() {
        return sOaid;
    }

    /**
     * The OAID when the device has one, else ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        // A null OAID and an empty one both fall back to ANDROID_ID.
        if (sOaid != null && !sOaid.isEmpty()) {
            return sOaid;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
