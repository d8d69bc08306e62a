/*
 * Runs SplashActivity the way the launcher would and follows its start-up path: the privacy dialog
 * until consent is given, the permission explanation and request, and the hand-off to GameActivity
 * once background work finishes. Consent and the permissions-asked flag live in SharedPreferences,
 * so tests seed them to skip the earlier steps. The last test holds back the OAID log line and
 * routes HTTP to a local socket that never answers, to check that an OAID arriving after the
 * fallback fetch has started triggers no second fetch.
 */
package com.telmenia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.game.util.ConfigUtil;
import base.game.util.GameHelper;

import com.gaoge.hanziexpert.R;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        // MAIN plus LAUNCHER matches a start from the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Waits for the launch flow's background threads to start GameActivity. */
    private static Intent awaitGame(SplashActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Polls up to 300 times at 100 ms, about 30 seconds, idling the main looper each round so
        // work posted by background threads runs; it returns null if GameActivity never started.
        for (int i = 0; i < 300 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getNextStartedActivity();
    }

    private static Button button(Dialog dialog, int index) {
        View content = dialog.findViewById(R.id.tv_content);
        // Takes the button row as the second child of the content text's parent; index 0 is
        // disagree and index 1 is agree, as the tests below use them.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getParent()).getChildAt(1);
        return (Button) buttons.getChildAt(index);
    }

    private static void consentGiven() {
        // Marks the user agreement as accepted, so a launch skips the privacy dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).apply();
    }

    @Test
    public void launcherStartShowsPrivacyDialogAndAgreeReachesGame() throws Exception {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.tv_content);
        // The first link must open the serviceUrl from config.json, and the second must open the
        // privacyUrl.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals(ConfigUtil.getConfigValue(splash, "serviceUrl"),
                shadowOf(splash).getNextStartedActivity().getDataString());
        links[1].onClick(content);
        assertEquals(ConfigUtil.getConfigValue(splash, "privacyUrl"),
                shadowOf(splash).getNextStartedActivity().getDataString());

        // With the phone-state permission already granted, agreeing leads on to the game without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        button(dialog, 1).performClick();
        assertFalse(dialog.isShowing());

        Intent game = awaitGame(splash);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // After a first consent, GameHelper.isFirstLaunch must be true and the splash must finish
        // itself.
        assertTrue(GameHelper.isFirstLaunch);
        assertTrue(splash.isFinishing());
        // Creates GameActivity from the captured intent to check that the intent can start it.
        Robolectric.buildActivity(GameActivity.class, game).setup();

        // With the agreement now stored, a second launch must show no dialog; reset forgets the
        // earlier one.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeKillsTheProcess() {
        launch();
        button(ShadowDialog.getLatestDialog(), 0).performClick();
        // Choosing disagree kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void firstRunExplainsAndRequestsPermissionsThenGoesOn() throws Exception {
        consentGiven();
        SplashActivity splash = launch();
        View permissionView = splash.findViewById(R.id.permission_view);
        assertEquals(View.VISIBLE, permissionView.getVisibility());
        LinearLayout items = splash.findViewById(R.id.permission_info_view);
        // One item is expected, built from the first entries of the titles and contents arrays,
        // with the title wrapped in 【 and 】.
        assertEquals(1, items.getChildCount());
        TextView title = items.getChildAt(0).findViewById(R.id.text_title);
        TextView text = items.getChildAt(0).findViewById(R.id.text_content);
        assertEquals("【" + splash.getResources().getStringArray(R.array.permission_titles)[0] + "】", title.getText().toString());
        assertEquals(splash.getResources().getStringArray(R.array.permission_contents)[0], text.getText().toString());

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request uses code 100, and phone-state is its first permission.
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // -1 is PackageManager.PERMISSION_DENIED: even a denial hides the explanation and lets the
        // game start.
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {-1});
        assertEquals(View.GONE, permissionView.getVisibility());
        assertNotNull(awaitGame(splash));
    }

    @Test
    public void cachedGameModeSkipsTheRequest() throws Exception {
        consentGiven();
        Context app = RuntimeEnvironment.getApplication();
        // permissionsRequested in GameSharedPreferences marks that permissions were asked before,
        // so none is requested on this launch.
        app.getSharedPreferences("GameSharedPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("permissionsRequested", true).apply();
        // The cached app model and ad parameters must be applied: GameHelper.appModel becomes
        // game, and AdUtil.sourceTag reflects the cached parameters.
        ConfigUtil.putString(app, "k_app_model", "game");
        ConfigUtil.putString(app, "k_Ad_Params", "{\"platform\":3,\"params\":{}}");

        SplashActivity splash = launch();
        assertNotNull(awaitGame(splash));
        assertEquals("game", GameHelper.appModel);
        assertEquals("3_00", com.telmenia.msdk.AdUtil.sourceTag);
    }

    @Test
    public void oaidAfterTheFallbackFetchStartsNoSecondFetch() throws Exception {
        consentGiven();
        RuntimeEnvironment.getApplication().getSharedPreferences("GameSharedPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("permissionsRequested", true).apply();
        // The OAID answer is held at its log line, and the ad-parameter request at a local proxy
        // that never answers, until the 3.5 s fallback fetch is under way.
        CountDownLatch oaidHeld = new CountDownLatch(1);
        PrintStream logStream = ShadowLog.stream;
        // ShadowLog writes each log line through this stream; the line containing gOaid= blocks
        // its writer until the latch opens, which holds back the OAID result, and all output is
        // discarded.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("gOaid=")) {
                    try {
                        oaidHeld.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        // Port 0 picks a free loopback port; the accept loop only collects sockets and never
        // replies, so every HTTP call routed there hangs until its socket is closed.
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        List<Socket> fetches = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            try {
                while (true) {
                    fetches.add(proxy.accept());
                }
            } catch (IOException closed) {
                // the test is over
            }
        }).start();
        ProxySelector direct = ProxySelector.getDefault();
        // Sends every URI through the local socket as an HTTP proxy, which OkHttp reads from the
        // default ProxySelector.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            SplashActivity splash = launch();
            // Waits up to 10 seconds for the first fetch, the fallback one, while the OAID is
            // still held back.
            for (int i = 0; i < 100 && fetches.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(1, fetches.size());
            // Releasing the OAID and then waiting 1.5 seconds must leave the count at one, meaning
            // a late OAID starts no second fetch.
            oaidHeld.countDown();
            Thread.sleep(1500);
            assertEquals(1, fetches.size());

            // Closing the proxy and the held sockets fails the pending fetch, and the launch flow
            // must still reach the game after that.
            proxy.close();
            for (Socket fetch : fetches) {
                fetch.close();
            }
            assertNotNull(awaitGame(splash));
        } finally {
            oaidHeld.countDown();
            proxy.close();
            ProxySelector.setDefault(direct);
            ShadowLog.stream = logStream;
        }
    }
}
