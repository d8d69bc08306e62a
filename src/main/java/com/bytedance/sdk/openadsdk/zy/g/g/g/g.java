package com.bytedance.sdk.openadsdk.zy.g.g.g;

import sdk.ads.api.proto.value.common.ValueSets;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Adapts a full-screen video interaction listener to the Bridge call protocol, forwarding event
 * codes to the listener.
 */
public class g implements Bridge {
    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener zc;
    private ValueSet g;

    public g(final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        this.zc = fullScreenVideoAdInteractionListener;
        this.g = ValueSets.DEFAULT;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        // With no listener every event is dropped; the result is always null either way.
        if (this.zc == null) {
            return null;
        }
        // Codes outside 131101..131105 are ignored without error.
        switch (i) {
            case 131101:
                this.zc.onAdShow();
                break;
            case 131102:
                this.zc.onAdVideoBarClick();
                break;
            case 131103:
                this.zc.onAdClose();
                break;
            case 131104:
                this.zc.onVideoComplete();
                break;
            case 131105:
                this.zc.onSkippedVideo();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.g;
    }
}
