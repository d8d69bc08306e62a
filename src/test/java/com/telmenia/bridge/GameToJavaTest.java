/*
 * Drives GameToJava.doCommand with JSON commands made of module, cmd and args against a
 * GameActivity started by Robolectric. It checks the returned code and result along with the side
 * effects: scripts logged under the JS bridge tag, fields set on AdUtil, and activities started
 * from the test activity. The codes seen are 200 for handled commands, 300 for an unknown module
 * or command, and 500 for input that is not JSON.
 */
package com.telmenia.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.telmenia.game.GameActivity;
import com.telmenia.msdk.AdUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Commands as the engine sends them to a running GameActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameToJavaTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, and idling the main looper
        // then runs whatever those steps posted.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private static JSONObject command(String module, String cmd, String args) throws Exception {
        // The command text is built by concatenation, so args must already be a JSON literal such
        // as {}.
        return new JSONObject(GameToJava.doCommand(
                "{\"module\":\"" + module + "\",\"cmd\":\"" + cmd + "\",\"args\":" + args + "}"));
    }

    private static String value(JSONObject ret) {
        // Fails the test unless the command answered 200, then reads result.value as a string.
        assertEquals(200, ret.optInt("code"));
        return ret.optJSONObject("result").optString("value");
    }

    @Test
    public void adCommandsAnswerAndReportNoAdToGame() throws Exception {
        assertEquals("1,3,5,6,7,8", value(command("ad", "getSurportAdTypes", "{}")));

        // Cleared so that the last bridge line read below belongs to this command.
        ShadowLog.clear();
        command("ad", "loadAndShowAD", "{\"adType\":7,\"positionId\":3}");
        // The script reaches the bridge only through the main looper, so the looper must be idled
        // before reading the log.
        ShadowLooper.idleMainLooper();

        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("Cocos2dxJsBridge");
        String script = scripts.get(scripts.size() - 1).msg;
        assertTrue(script, script.startsWith("G.MiddleMgr.handleEventJson('"));
        // 29 is the length of the prefix G.MiddleMgr.handleEventJson(' and the last 2 characters
        // are the closing '), which leaves only the event JSON.
        JSONObject event = new JSONObject(script.substring(29, script.length() - 2));
        assertEquals("ad_error", event.getString("eventKey"));
        assertEquals(7, event.getInt("adType"));
        assertEquals(3, event.getInt("positionId"));
        // The type and position come back as sent, and code 501 is expected in the error event.
        assertEquals(501, event.getInt("code"));
    }

    @Test
    public void deviceCommandsUseAndroid() throws Exception {
        assertEquals("com.gaoge.hanziexpert", value(command("device", "getAppPackageName", "{}")));

        command("device", "copyString", "{\"text\":\"复制的字\"}");
        // Reads back through the clipboard what copyString put there, with non-ASCII text.
        assertEquals("复制的字", value(command("device", "getPasteString", "{}")));
    }

    @Test
    public void authCommandsReachAdUtilAndSignIn() throws Exception {
        command("auth", "setLogUrl", "{\"logUrl\":\"http://localhost/log\"}");
        command("auth", "setUid", "{\"uid\":42}");
        command("auth", "setVersion", "{\"version\":\"1.2.3\"}");
        assertEquals("http://localhost/log", AdUtil.reportUrl);
        // Reset right away because AdUtil fields are static and would otherwise carry into later
        // tests.
        AdUtil.reportUrl = null;
        assertEquals(42, AdUtil.userId);
        assertEquals("1.2.3", AdUtil.version);

        // After login with authType 2, getAuthInfo must report a logged-in user of that type with
        // a non-empty openId; app_clearUser then logs the user out.
        command("auth", "login", "{\"authType\":2}");
        JSONObject info = command("auth", "getAuthInfo", "{}").getJSONObject("result");
        assertTrue(info.getBoolean("isLogin"));
        assertEquals(2, info.getInt("authType"));
        assertFalse(info.getString("openId").isEmpty());

        command("auth", "app_clearUser", "{}");
        assertFalse(command("auth", "getAuthInfo", "{}").getJSONObject("result").getBoolean("isLogin"));
    }

    @Test
    public void shareWXLinkOpensShareSheet() throws Exception {
        JSONObject ret = command("share", "shareWXLink",
                "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"https://example.com/s\",\"iconUrl\":\"\"}");
        assertEquals("true", value(ret));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and that intent's text must
        // contain the shared link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.com/s"));
    }

    @Test
    public void webviewOpensUrl() throws Exception {
        // Only the reply code is checked here; the visible effect is a VIEW intent for the URL.
        assertEquals(200, command("webview", "open", "{\"webUrl\":\"https://example.com/w\"}").getInt("code"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/w"), intent.getData());
    }

    @Test
    public void unknownModuleOrCommandIs300AndBadJsonIs500() throws Exception {
        assertEquals(300, command("nope", "x", "{}").getInt("code"));
        assertEquals(300, command("device", "nope", "{}").getInt("code"));
        // Malformed input still yields a JSON reply with code 500 rather than an exception.
        assertEquals(500, new JSONObject(GameToJava.doCommand("{not json")).getInt("code"));
    }
}
