/*
 * Sends g's call each code from 131100 to 131106, expecting null every time and the listener's
 * events exactly once each in the order show, click, close, complete, skip, then expects null when
 * g wraps no listener.
 */
package com.telmenia.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.zy.g.g.g.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FullScreenListenerBridgeTest {

    @Test
    public void eventCodesReachTheListener() {
        // Each listener method appends one entry, so the list records both which events arrived
        // and their order.
        final List<String> calls = new ArrayList<>();
        g bridge = new g(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onAdShow() {
                calls.add("show");
            }

            public void onAdVideoBarClick() {
                calls.add("click");
            }

            public void onAdClose() {
                calls.add("close");
            }

            public void onVideoComplete() {
                calls.add("complete");
            }

            public void onSkippedVideo() {
                calls.add("skip");
            }
        });
        // The seven calls together must produce exactly five entries, so not every code may reach
        // a listener method.
        for (int code = 131100; code <= 131106; code++) {
            assertNull(bridge.call(code, null, Object.class));
        }
        assertEquals(Arrays.asList("show", "click", "close", "complete", "skip"), calls);

        // With a null listener, an event code must still give null rather than throw.
        assertNull(new g(null).call(131101, null, Object.class));
    }
}
