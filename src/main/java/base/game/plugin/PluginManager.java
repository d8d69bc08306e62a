/*
 * Holds one shared instance that keeps the Application and the current Activity handed to it,
 * works out which explained runtime permissions the app still has to ask for, and passes activity
 * results on to PlatformSdk. Most lifecycle callbacks here are empty. initActivity sets the
 * activity that onBackPressed later finishes, and onDestroy clears it only when the destroyed
 * activity is that same object.
 */
package base.game.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gaoge.hanziexpert.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.game.core.PlatformSdk;

/**
 * Hands the game activity's lifecycle on to the platform SDK. Calls with no plugin behind them do
 * nothing.
 */
public class PluginManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final PluginManager sInstance = new PluginManager();
    private Application application;
    private Activity activity;

    public static PluginManager getInstance() {
        return sInstance;
    }

    public void initApplication(Application application) {
        this.application = application;
    }

    public void initActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The runtime permissions the app explains and requests in its manifest, less those granted.
     */
    public List<String> getRequiredPermissions(Activity activity) {
        List<String> required = new ArrayList<>();
        try {
            // GET_PERMISSIONS makes the package info carry the manifest's requested permissions.
            // requestedPermissions is null when the manifest declares none, and the next step
            // turns that into an empty list.
            String[] requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            List<String> manifest = requested == null ? new ArrayList<String>() : Arrays.asList(requested);
            // Walks the explained permissions rather than the manifest, so the result keeps the
            // permission_names order and skips any explained permission the manifest does not
            // request.
            for (String permission : activity.getResources().getStringArray(R.array.permission_names)) {
                if (manifest.contains(permission)
                        && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    required.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only getPackageInfo throws this, and it does so before anything is added, so a
            // failed lookup returns an empty list.
            e.printStackTrace();
        }
        return required;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PlatformSdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onAttachedToWindow() {
    }

    public void onBackPressed() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy(Activity activity) {
        // Compared by identity: destroying an older activity after a newer one was registered
        // leaves the newer one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
