/*
 * Checks two GameActivity behaviours: how JavaToGameSender quotes a message into the script passed
 * to the JS bridge, and how the back key and a back press are handled.
 */
package com.telmenia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.telmenia.bridge.JavaToGameSender;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void messageReachesEngineEscaped() throws Exception {
        ShadowLog.clear();
        // Holds one apostrophe and one backslash, the two characters the bridge escapes.
        JavaToGameSender.send(new JSONObject().put("text", "it's a\\b"));
        ShadowLooper.idleMainLooper();

        // JSON turns \ into \\; the bridge then escapes each \ and ' once more.
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("Cocos2dxJsBridge");
        // The single backslash becomes two in the JSON and four in the script, and the apostrophe
        // gains one backslash; the Java literal doubles every backslash again.
        assertEquals("G.MiddleMgr.handleEventJson('{\"text\":\"it\\'s a\\\\\\\\b\"}')",
                scripts.get(scripts.size() - 1).msg);
    }

    @Test
    public void backKeyMovesTaskToBackAndBackPressedFinishes() {
        // The back key is consumed, so onKeyDown returns true, and it moves the task to the
        // background, whereas a direct onBackPressed call finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
