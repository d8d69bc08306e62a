// Stand-in for the game platform SDK: ads go to the app's ad bridge, device calls are done through
// Android on the held activity, the platform's own ad network and services are plain stand-ins.
package sdk.game.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import base.game.util.ConfigUtil;
import base.game.util.DeviceUtil;
import base.game.util.GameHelper;

import com.telmenia.bridge.JavaToGameSender;
import com.telmenia.msdk.AdUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.game.auth.AuthManager;

public class PlatformSdk {
    private static final String TAG = "PlatformSdk";
    private static final int REQUEST_CAMERA = 7101;
    private static final PlatformSdk sInstance = new PlatformSdk();
    private static Activity sActivity;
    private static int sImageType;
    private static int sRegisterDay;
    private static int sChannel;
    private static int sRegisterTime;

    public static PlatformSdk getInstance() {
        return sInstance;
    }

    public static void init(Activity activity) {
        sActivity = activity;
    }

    // ---- Ads ----

    public static String getSupportAdTypes() {
        return AdUtil.getAdTypes();
    }

    public static String getSupportSdkIds() {
        return String.valueOf(AdUtil.sdkId);
    }

    public static void showRewardVideo(int positionId) {
        AdUtil.loadAndShowVideo(positionId);
    }

    public static void showSplash() {
        AdUtil.loadSplashAd2(0);
    }

    public static void setUid(int uid) {
        AdUtil.setUserId(uid);
    }

    public static void setVersion(String version) {
        AdUtil.version = version;
    }

    public static void setLogUrl(String logUrl) {
        AdUtil.reportUrl = logUrl;
    }

    public static void showBanner(int positionId) {
        noAd(positionId, 7);
    }

    public static void showInterstitial(int positionId) {
        noAd(positionId, 5);
    }

    public static void showFullScreenVideo(int positionId) {
        noAd(positionId, 3);
    }

    public static void showNativeAd(int positionId, JSONObject uiInfo) {
        noAd(positionId, 8);
    }

    /**
     * The platform's own ad network has no ads to give here.
     */
    private static void noAd(int positionId, int adType) {
        AdUtil.reportAdEvent("ad_error", positionId, adType, 501, "no ad", null);
    }

    public static void setBannerVisible(boolean visible) {
        LogUtil.log(TAG, "setBannerVisible " + visible);
    }

    public static void setNativeAdVisible(int positionId, boolean visible) {
        LogUtil.log(TAG, "setNativeAdVisible " + positionId + " " + visible);
    }

    public static void clearBanner() {
        LogUtil.log(TAG, "clearBanner");
    }

    public static void clearNativeAd(int positionId) {
        LogUtil.log(TAG, "clearNativeAd " + positionId);
    }

    public static void initCustomMap(int registerDay, int channel) {
        sRegisterDay = registerDay;
        sChannel = channel;
    }

    public static void setRegisterTime(int regTime) {
        sRegisterTime = regTime;
    }

    // ---- Device ----

    @SuppressWarnings("deprecation")
    public static void vibrate(int ms) {
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ms);
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getUserDataSavePath() {
        return sActivity.getFilesDir().getAbsolutePath();
    }

    /**
     * 1: 横屏, 2: 竖屏
     */
    public static void setOrientation(int orientation) {
        GameHelper.DEF_ORIENTATION = orientation;
        if (orientation == 1) {
            sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == 2) {
            sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    public static String getPasteString() {
        ClipData clip = clipboard().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return String.valueOf(clip.getItemAt(0).coerceToText(sActivity));
    }

    public static void copyString(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static String getApnType() {
        ConnectivityManager cm = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static String getUdid() {
        return GameHelper.getUdidPrefix() + DeviceUtil.getDeviceId(sActivity);
    }

    public static String getIdfa() {
        return DeviceUtil.getOaid();
    }

    public static String getAppName() {
        return sActivity.getApplicationInfo().loadLabel(sActivity.getPackageManager()).toString();
    }

    public static JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static JSONObject getVersionInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("versionName", getVersionName());
            info.put("versionCode", getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Apps may no longer read the IMEI on newer systems: "" then.
     */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static void openMarketApp(String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (marketPkg != null && !marketPkg.isEmpty()) {
            intent.setPackage(marketPkg);
        }
        start(intent);
    }

    public static String getAppPackageName() {
        return sActivity.getPackageName();
    }

    public static void toast(final String msg) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean callService(int uid, String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return false;
        }
        return start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void openCamera(int imageType) {
        sImageType = imageType;
        try {
            sActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            LogUtil.log(TAG, "no camera app");
        }
    }

    /**
     * Saves the camera's picture in the files dir and tells the game (code 300 when cancelled).
     */
    @SuppressWarnings("deprecation")
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        int code = 300;
        String path = "";
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (resultCode == Activity.RESULT_OK && bitmap != null) {
            File file = new File(sActivity.getFilesDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                code = 200;
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("module", "device");
            json.put("eventKey", "camera");
            json.put("code", code);
            json.put("imageType", sImageType);
            json.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JavaToGameSender.send(json);
    }

    // ---- Config ----

    public static String getMainGameId() {
        return ConfigUtil.getConfigValue(sActivity, "mainGameId");
    }

    public static String getDefaultGameId() {
        return ConfigUtil.getConfigValue(sActivity, "defaultGameId");
    }

    public static int getChannelId() {
        return GameHelper.getChannel();
    }

    public static JSONObject getGameConfig() {
        return new JSONObject(ConfigUtil.getConfigMap(sActivity));
    }

    // ---- Auth ----

    public static void login(int authType) {
        AuthManager.getInstance().login(authType);
    }

    public static void clearUser() {
        AuthManager.getInstance().clearUser();
    }

    public static boolean showWithdrawAuth() {
        return AuthManager.getInstance().isLogin();
    }

    // ---- Share ----

    public static boolean shareWXLink(String title, String desc, String iconUrl, String link) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + link);
        return start(Intent.createChooser(send, title));
    }

    /**
     * The platform's own quick share is not available here.
     */
    public static boolean shareQttQuick(String actId, String actIndex, int count, JSONObject attach) {
        LogUtil.log(TAG, "shareQttQuick not available");
        return false;
    }

    // ---- Web ----

    public static void openWebView(String url) {
        if (url != null && !url.isEmpty()) {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void openQttQrGame(String url) {
        openWebView(url);
    }

    public static void reportQttInfo(String infoType, String openId, String extStr) {
        LogUtil.log(TAG, "reportQttInfo " + infoType + " " + openId + " " + extStr);
    }

    /**
     * True when the activity started.
     */
    private static boolean start(Intent intent) {
        try {
            sActivity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.log(TAG, "no activity for " + intent);
            return false;
        }
    }
}
