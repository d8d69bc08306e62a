/*
 * Adapts a full-screen video ad interaction listener to the Bridge interface. call maps five
 * integer event codes to the matching listener callbacks and always returns null, while values
 * returns the fixed default value set given at construction.
 */
package com.bytedance.sdk.openadsdk.zy.g.g.g;

import sdk.ads.api.proto.value.common.ValueSets;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class g implements Bridge {
    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener;
    private ValueSet valueSet;

    public g(final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        this.listener = fullScreenVideoAdInteractionListener;
        this.valueSet = ValueSets.DEFAULT;
    }

    @Override
    public <T> T call(int code, ValueSet valueSet, Class<T> cls) {
        // With no listener every call is a no-op. Codes outside 131101 to 131105 are ignored, and
        // neither the passed ValueSet nor the class argument is read.
        if (this.listener == null) {
            return null;
        }
        switch (code) {
            case 131101:
                this.listener.onAdShow();
                break;
            case 131102:
                this.listener.onAdVideoBarClick();
                break;
            case 131103:
                this.listener.onAdClose();
                break;
            case 131104:
                this.listener.onVideoComplete();
                break;
            case 131105:
                this.listener.onSkippedVideo();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.valueSet;
    }
}
