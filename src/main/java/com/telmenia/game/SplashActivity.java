/*
 * Launch gate that runs before the game. It shows the privacy dialog until the user accepts, asks
 * for runtime permissions once, then initializes the ad SDK and fetches ad parameters before
 * starting GameActivity. Acceptance is kept in the userAgreementResult preferences, and the
 * one-time permission flag is kept in GameSharedPreferences, which enterGame sets. initChannelSdk
 * makes fetchAdParams run 3.5 s after initialization, or 1 s after the OAID arrives if that comes
 * first, and fetchAdParams leads to enterGame on both its cached and network paths. The static
 * sInstance and appModel carry state into the timer and HTTP callbacks.
 */
package com.telmenia.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.game.plugin.PluginManager;
import base.game.util.ConfigUtil;
import base.game.util.DeviceUtil;
import base.game.util.GameHelper;
import base.game.util.HttpUtil;
import base.game.util.LogUtil;
import base.game.util.PermissionUtil;

import com.telmenia.msdk.AdUtil;
import com.gaoge.hanziexpert.R;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    private static final String TAG = "##SplashActivity";
    /**
     * Set in onCreate. fetchAdParams and enterGame, which also run from timer and HTTP callbacks,
     * use it to read preferences and to start and finish the activity.
     */
    private static Activity sInstance = null;

    /**
     * Read from the manifest meta-data APP_MODEL. Because it is static, it keeps its value across
     * instances in the same process. The value "game" makes fetchAdParams skip the network
     * request.
     */
    private static String appModel;

    /**
     * Built anew by buildPrivacyText; applyClickableLink colours ranges of this builder.
     */
    private SpannableStringBuilder agreementText;
    /**
     * Created in showPrivacyDialog. onClickAgree and onClickDisagree dismiss it, so they expect
     * the dialog to have been shown.
     */
    private Dialog privacyDialog;
    /**
     * onActivityResult retries the permission and init step only for this request code.
     */
    private int settingsRequestCode = 123;

    /**
     * Holds the timer whose task calls fetchAdParams. enterGame cancels it and sets it to null,
     * and the OAID callback checks for that null.
     */
    private Timer splashTimer = null;
    /**
     * Kept so the OAID callback can tell, through cancel(), whether the 3.5 s task has already
     * run.
     */
    private TimerTask fallbackTask = null;

    /**
     * Marks every occurrence of the user agreement title 《用户协议》 with a link to the configured
     * serviceUrl, and every privacy policy title 《隐私政策》 with a link to privacyUrl. Only spans are
     * added and the text is never changed, so each matcher's positions stay valid while it runs.
     */
    private CharSequence buildPrivacyText(String agreement) {
        String privacyUrl = ConfigUtil.getConfigValue(this, "privacyUrl");
        String serviceUrl = ConfigUtil.getConfigValue(this, "serviceUrl");

        agreementText = new SpannableStringBuilder(agreement);

        Matcher serviceMatcher = Pattern.compile("《用户协议》").matcher(agreementText);
        while (serviceMatcher.find()) {
            applyClickableLink(agreementText, serviceMatcher, serviceUrl);
        }

        Matcher privacyMatcher = Pattern.compile("《隐私政策》").matcher(agreementText);
        while (privacyMatcher.find()) {
            applyClickableLink(agreementText, privacyMatcher, privacyUrl);
        }

        return agreementText;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored.
        if (requestCode == settingsRequestCode) {
            requestPermissionsThenInit();
        }
    }

    /**
     * Persists acceptance so that onCreate skips the dialog on later launches; apply() writes
     * asynchronously. The flow then continues to the permission step.
     */
    public void onClickAgree(View view) {
        privacyDialog.dismiss();

        SharedPreferences prefs = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("userAgreementResult", true);
        editor.apply();

        requestPermissionsThenInit();
    }

    public void onClickDisagree(View view) {
        privacyDialog.dismiss();
        // Declining ends the whole process, so the app can't be used without accepting.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate");
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除Title

        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task, it closes right away and skips all of
        // the startup below.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        sInstance = this;

        setContentView(R.layout.activity_splash);

        // get appModel
        try {
            // If metaData is null or the lookup fails, the exception is only printed and appModel
            // keeps its previous value.
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            appModel = bundle.getString("APP_MODEL");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        SharedPreferences prefs = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        boolean agreed = prefs.getBoolean("userAgreementResult", false);
        // If acceptance is already stored, the flow goes straight to permissions; otherwise the
        // dialog's buttons continue it.
        if (agreed) {
            requestPermissionsThenInit();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so Back can't leave the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult:" + requestCode);

        // Code 100 is the one used by both permission requests. The grant results aren't checked,
        // so after the explanation panel is hidden the flow continues whether or not anything was
        // granted.
        if (requestCode == 100) {
            RelativeLayout infoView = findViewById(R.id.permission_view);
            infoView.setVisibility(View.GONE);

            initChannelSdk();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    /**
     * Hides and empties the permission explanation, then asks again for the permissions still
     * required.
     */
    public void permissionOnClick(View view) {
        Log.i(TAG, "permissionOnClick");
        RelativeLayout infoView = findViewById(R.id.permission_view);
        infoView.setVisibility(View.GONE);
        LinearLayout layout = findViewById(R.id.permission_info_view);
        layout.removeAllViews();

        List<String> deniedPermissions = PluginManager.getInstance().getRequiredPermissions(this);
        boolean result = PermissionUtil.requestPermissions(this, deniedPermissions, 100);
        // A false result means no result callback will come, so init starts now; on true,
        // onRequestPermissionsResult continues the flow.
        if (!result) {
            // 立即初始化SDK
            initChannelSdk();
        }
    }

    /**
     * Initializes the ad SDK and GameHelper from the config map and starts the OAID lookup. A
     * fallback timer makes fetchAdParams run even if the OAID never arrives.
     */
    private void initChannelSdk() {
        splashTimer = new Timer();  // 计时器，用于检查广告参数状态
        splashTimer.schedule(fallbackTask = new TimerTask() {
                                 @Override
                                 public void run() {
                                     fetchAdParams();
                                 }
                             },
                3500);

        // The config must contain channel and udidPrex. A missing key throws NullPointerException
        // on toString, and a channel that isn't an integer makes parseInt throw
        // NumberFormatException.
        Map<String, Object> config = ConfigUtil.getConfigMap(this);
        AdUtil.initSdk(getApplication(), config);

        String channel = config.get("channel").toString();
        String udidPrefix = config.get("udidPrex").toString();

        GameHelper.setChannel(Integer.parseInt(channel));
        GameHelper.setUdidPrefix(udidPrefix);

        AdUtil.fetchOaid(new AdUtil.StatusCallback() {
            @Override
            public void onResult(int retCode, String oaid) {
                LogUtil.debug(TAG, "oaid init, code = " + retCode);
                DeviceUtil.setOaid(oaid);

                // 获取oaid后，终止splashTimer，并启动1秒延时. Once the fallback task has run, its
                // fetch is already under way and none is started here.
                if (splashTimer != null && fallbackTask.cancel()) {
                    // cancel() returns true only if the fallback has not run yet. Example: an OAID
                    // at 800 ms cancels the 3500 ms task, and fetchAdParams runs at about 1800 ms.
                    // An OAID at 4000 ms finds the task already run and schedules nothing. A null
                    // splashTimer means enterGame has already run.
                    splashTimer.cancel();
                    splashTimer = new Timer();  // cancelled in enterGame
                    splashTimer.schedule(new TimerTask() {
                                             @Override
                                             public void run() {
                                                 fetchAdParams();
                                             }
                                         },
                            1000);
                }
            }
        });
    }

    /**
     * Permissions are requested only on API 23 and later, where runtime permissions exist, and
     * only until enterGame has set permissionsRequested. After that, each launch goes straight to
     * init.
     */
    private void requestPermissionsThenInit() {
        SharedPreferences prefs = getSharedPreferences("GameSharedPreferences", Context.MODE_PRIVATE);
        boolean requested = prefs.getBoolean("permissionsRequested", false);
        if (Build.VERSION.SDK_INT < 23 || requested) {
            initChannelSdk();
        } else {
            // 申请系统权限
            List<String> deniedPermissions = PluginManager.getInstance().getRequiredPermissions(this);
            // When nothing needs asking for, the explanation panel isn't shown.
            if (deniedPermissions.size() > 0) {
                showPermissionItems(deniedPermissions);

                boolean result = PermissionUtil.requestPermissions(this, deniedPermissions, 100);
                // True means the system dialog is up and onRequestPermissionsResult will call
                // initChannelSdk; false falls through to init right away.
                if (result) {
                    return;
                }
            }

            // 立即初始化SDK
            initChannelSdk();
        }
    }

    // 获取广告参数
    private void fetchAdParams() {
        // Reads the ad parameters and model cached by an earlier successful fetch; both default to
        // empty.
        String adParams = ConfigUtil.getString(sInstance, "k_Ad_Params", "");
        String url = ConfigUtil.getString(sInstance, "k_app_model", "");
        // A cached model of "game" from an earlier run, or a manifest model of "game", skips the
        // request and reuses the cached parameters, which may be empty.
        if (url.equals("game") || "game".equals(appModel)) {
            LogUtil.log(TAG, "已经获取到参数，直接进入游戏:" + url + ":" + appModel + ":" + adParams);

            GameHelper.appModel = "game";
            AdUtil.resetAdParams(adParams);
            enterGame();
            return;
        }

        // The request goes to a fixed endpoint plus the configured adParamId. The package name,
        // device id and channel are appended as query parameters without URL encoding.
        url = "https://api.adparams.example/v1/ad_parms/";
        String adParamId = ConfigUtil.getConfigValue(this.getApplication(), "adParamId");
        url += adParamId;

        String requestUrl = url
                + "?packageName=" + sInstance.getPackageName()
                + "&deviceId=" + DeviceUtil.getDeviceId(sInstance)
                + "&channel=" + ConfigUtil.getChannel(sInstance);
        HttpUtil.request(requestUrl, new HttpUtil.Callback() {
            @Override
            public void onResponse(int code, String body) {
                // Starts from the manifest model and changes only when the response holds a params
                // object.
                String modelType = SplashActivity.appModel;
                // A 200 response with a body is cached even when it isn't valid JSON, and AdUtil
                // gets the raw body either way. A params object also stores "game", so the next
                // launch takes the cached path above. On any other response, GameHelper gets the
                // manifest model.
                if (code == 200 && body.length() > 0) {
                    ConfigUtil.putString(sInstance, "k_Ad_Params", body);
                    try {
                        JSONObject result = new JSONObject(body);
                        JSONObject params = result.optJSONObject("params");
                        if (params != null) {
                            modelType = "game";
                            ConfigUtil.putString(sInstance, "k_app_model", modelType);
                        }
                    } catch (Exception e1) {
                        LogUtil.log(TAG, "广告参数解析失败" + e1.getMessage());
                    }
                    AdUtil.resetAdParams(body);
                    LogUtil.debug(TAG, "成功获取广告参数：" + body);
                } else {
                    LogUtil.log(TAG, "无法获取到广告参数");
                }

                GameHelper.appModel = modelType;
                // Both outcomes enter the game, so a failed request doesn't block entry.
                enterGame();
            }
        });
    }

    /**
     * Stops any pending fetch timer. On the first entry it then sets GameHelper.isFirstLaunch and
     * stores permissionsRequested, which also ends future prompts in requestPermissionsThenInit.
     * Finally it starts GameActivity and finishes the splash through sInstance.
     */
    private void enterGame() {
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }

        SharedPreferences prefs = getSharedPreferences("GameSharedPreferences", Context.MODE_PRIVATE);
        boolean permissionsRequested = prefs.getBoolean("permissionsRequested", false);
        if (!permissionsRequested) {
            GameHelper.isFirstLaunch = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("permissionsRequested", true);
            editor.apply();
        }

        Intent intent = new Intent(sInstance, GameActivity.class);
        startActivity(intent);

        sInstance.finish();
    }

    /**
     * Colours the current match orange (ARGB 0xFFFF7E00) and adds an underlined click span over
     * it; a tap opens url with an ACTION_VIEW intent.
     */
    private void applyClickableLink(SpannableStringBuilder builder, Matcher matcher, String url) {
        int start = matcher.start();
        int end = matcher.end();
        ClickableSpan link = new ClickableSpan() {
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        agreementText.setSpan(new ForegroundColorSpan(0xFFFF7E00), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(link, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Takes the dialog text from the layout's tv_content and adds the links. The dialog is
     * non-cancelable, so only the agree or disagree buttons close it.
     */
    private void showPrivacyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);

        TextView content = view.findViewById(R.id.tv_content);
        CharSequence text = buildPrivacyText(content.getText().toString());

        content.setText(text);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links don't
        // respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        privacyDialog = new AlertDialog.Builder(this).setView(view).create();
        privacyDialog.show();
        privacyDialog.setCancelable(false);

        // 设置大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams par = privacyDialog.getWindow().getAttributes();
        // Sized to 80% of the screen in each direction using integer math, e.g. a 1080 x 2340
        // display gives 864 x 1872 pixels.
        par.width = dm.widthPixels * 80 / 100;
        par.height = dm.heightPixels * 80 / 100;
        privacyDialog.getWindow().setAttributes(par);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void showPermissionItems(List<String> deniedPermissions) {
        // 显示权限说明视图
        RelativeLayout infoView = findViewById(R.id.permission_view);
        // The panel is made visible before the info lookup, so it shows even when no entries come
        // back.
        infoView.setVisibility(View.VISIBLE);

        Map<String, Map<String, String>> lists = PermissionUtil.getPermissionInfos(this, deniedPermissions);
        if (lists == null || lists.isEmpty()) {
            return;
        }

        for (Map<String, String> item : lists.values()) {
            // Entries lacking a title or content are skipped. Each remaining entry inflates a
            // permission_item row, with the title wrapped in 【】, and appends it to
            // permission_info_view.
            if (!item.isEmpty()) {
                String text = item.get("content");
                String title = item.get("title");
                if (title == null || text == null) {
                    continue;
                }

                LinearLayout layout = findViewById(R.id.permission_info_view);
                LinearLayout subLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.permission_item, null);
                if (subLayout != null) {
                    TextView titleView = subLayout.findViewById(R.id.text_title);
                    titleView.setText("【" + title + "】");

                    TextView textView = subLayout.findViewById(R.id.text_content);
                    textView.setText(text);

                    layout.addView(subLayout);
                }
            }
        }
    }
}
