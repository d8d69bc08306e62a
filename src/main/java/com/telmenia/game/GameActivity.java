/*
 * Hosts the Cocos2d-x game. On creation it initializes the helper, plugin, ad and SDK layers, then
 * keeps the screen on. Messages from the ad layer and from JavaToGameSender both go through
 * dispatchToJs, which evaluates them on the GL thread as a call into the JavaScript side. Nearly
 * every lifecycle and system callback calls super and then forwards to the PluginManager
 * singleton, so plugins see events in the platform's order. The registration time saved on first
 * launch persists in ConfigUtil and is passed to AdUtil on every start.
 */
package com.telmenia.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import base.game.plugin.PluginManager;
import base.game.util.ConfigUtil;
import base.game.util.GameHelper;
import base.game.util.GameSdk;

import com.telmenia.bridge.JavaToGameSender;
import com.telmenia.bridge.MessageCallback;
import com.telmenia.msdk.AdUtil;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameActivity extends Cocos2dxActivity {

    private final String TAG = GameActivity.class.getName();
    /**
     * When true, the next onResume removes overlayView from windowManager if both are set. It then
     * clears the flag and both references, so the removal happens only once.
     */
    public boolean overlayPending = false;
    private LinearLayout overlayView;
    private WindowManager windowManager;

    /**
     * Wraps one message as a call to G.MiddleMgr.handleEventJson with a single-quoted string
     * argument. The caller doesn't wait for the script to run.
     */
    private void dispatchToJs(final String message) {
        // Queued onto the GL thread, where the Cocos2d-x JavaScript engine runs, instead of being
        // evaluated on the caller's thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 转义反斜杠和单引号，避免破坏JS字符串
                String escaped = String.valueOf(message).replace("\\", "\\\\").replace("'", "\\'");
                // Example: the message a'b becomes a\'b, and the script is
                // G.MiddleMgr.handleEventJson('a\'b').
                String script = "G.MiddleMgr.handleEventJson('" + escaped + "')";
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * GameHelper and the application-level plugin setup come first. The activity-level plugin
     * setup follows once RegTime is known, and both message callbacks are registered last.
     */
    private void initSdk() {
        GameHelper.init(this);
        PluginManager.getInstance().initApplication(getApplication());

        // RegTime holds whole seconds. When it is missing or empty, the current milliseconds are
        // divided by 1000 and saved, e.g. 1234567890123 ms becomes "1234567890", and later
        // launches reuse it.
        String now = ConfigUtil.getString(this, "RegTime", "");
        if (now == null || now.isEmpty()) {
            now = "" + new Date().getTime() / 1000;
            ConfigUtil.putString(this, "RegTime", now);
        }

        // Integer.valueOf throws NumberFormatException if the stored text isn't an int.
        final int registerTime = Integer.valueOf(now);
        PluginManager.getInstance().initActivity(this);

        // Ad-layer messages for the game take the same route to JavaScript as JavaToGameSender's
        // messages below.
        AdUtil.init(this, mFrameLayout, registerTime, new AdUtil.JavaToGameListener() {
            @Override
            public void onGameMessage(String message) {
                dispatchToJs(message);
            }
        });

        GameSdk.init(this);

        JavaToGameSender.setMessageCallback(new MessageCallback() {
            @Override
            public void onMessage(String message) {
                dispatchToJs(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PluginManager.getInstance().onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Doesn't call super, so the activity isn't finished here; what Back does is left to the
        // plugin manager.
        PluginManager.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 1: 横屏, 2: 竖屏
        if (GameHelper.DEF_ORIENTATION == 1) {
            // The orientation is requested again on every change so the default one is kept. Any
            // other DEF_ORIENTATION value leaves it as it is.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (GameHelper.DEF_ORIENTATION == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onConfigurationChanged(newConfig);
        PluginManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSdk();
        // Keeps the display awake while the game activity's window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        PluginManager.getInstance().onDestroy(this);
        GameHelper.destroy(this);
        // Detaches the callback registered in initSdk, after the plugins and GameHelper have been
        // torn down.
        JavaToGameSender.setMessageCallback(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when GameHelper says the game handles it; otherwise the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && GameHelper.shouldHandleBack()) {
            GameHelper.handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        PluginManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginManager.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();

        // 移除待清理的悬浮视图
        if (overlayPending) {
            overlayPending = false;
            if (overlayView != null && windowManager != null) {
                windowManager.removeView(overlayView);
            }
            overlayView = null;
            windowManager = null;
        }

        PluginManager.getInstance().onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        PluginManager.getInstance().onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginManager.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginManager.getInstance().onStop(this);
    }
}
