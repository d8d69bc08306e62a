package base.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.gaoge.hanziexpert.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {

    /**
     * Returns true when the system was asked, so the answer comes in onRequestPermissionsResult.
     */
    public static boolean requestPermissions(Activity activity, List<String> permissions, int requestCode) {
        // Below API 23, permissions are granted at install. Returning false tells the caller not
        // to wait for a result.
        if (Build.VERSION.SDK_INT < 23 || permissions == null || permissions.isEmpty()) {
            return false;
        }
        activity.requestPermissions(permissions.toArray(new String[0]), requestCode);
        return true;
    }

    /**
     * Permission -> {"title": short name, "content": explanation}, in the order given; a
     * permission the app does not explain gets an empty map.
     */
    public static Map<String, Map<String, String>> getPermissionInfos(Context context, List<String> permissions) {
        Resources res = context.getResources();
        // The three arrays are paired by index. They need the same length and order, or entries
        // are mismatched or indexing throws.
        List<String> names = Arrays.asList(res.getStringArray(R.array.permission_names));
        String[] titles = res.getStringArray(R.array.permission_titles);
        String[] contents = res.getStringArray(R.array.permission_contents);
        // LinkedHashMap keeps the caller's order for display. A duplicate permission ends up as a
        // single entry.
        Map<String, Map<String, String>> infos = new LinkedHashMap<>();
        for (String permission : permissions) {
            Map<String, String> info = new HashMap<>();
            int index = names.indexOf(permission);
            if (index >= 0) {
                info.put("title", titles[index]);
                info.put("content", contents[index]);
            }
            infos.put(permission, info);
        }
        return infos;
    }
}
