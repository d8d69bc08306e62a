/*
 * Reads assets/config.json into a map of its top-level keys, which getConfigValue and getChannel
 * read single values from. Separately, it stores string settings in a private SharedPreferences
 * file named GameConfig.
 */
package base.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads assets/config.json and keeps the app's string settings in one SharedPreferences file.
 */
public class ConfigUtil {
    private static final String TAG = "ConfigUtil";
    private static final String PREFS_NAME = "GameConfig";

    public static Map<String, Object> getConfigMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        // Any failure, such as a missing asset or malformed JSON, is logged and leaves the map
        // empty. Try-with-resources closes the stream either way.
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole asset is read, so a multi-byte character
            // split across two buffers stays intact.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types, such as Integer or String, which is why
                // getConfigValue calls toString.
                map.put(key, json.get(key));
            }
        } catch (Exception e) {
            LogUtil.log(TAG, "config.json read fail: " + e.getMessage());
        }
        return map;
    }

    public static String getConfigValue(Context context, String key) {
        // Opens and parses the asset again on every call. A missing key gives null, and a number
        // such as 1001 comes back as the string 1001.
        Object value = getConfigMap(context).get(key);
        return value == null ? null : value.toString();
    }

    public static String getChannel(Context context) {
        return getConfigValue(context, "channel");
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, while the new value is readable from the
        // preferences at once.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
