// Stand-in for the ad SDK's ad loader: a plain replacement, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

// A load with an empty code id fails; any other load succeeds at once with a placeholder ad.
public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /**
     * The timeout argument is ignored here, while the ad SDK uses it to limit how long a splash
     * load may take before failing.
     */
    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        final String codeId = slot.codeId;
        TTAdSdk.post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                listener.onSplashLoadFail(new CSJAdError(-1, "empty code id"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, codeId);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final String codeId = slot.codeId;
        TTAdSdk.post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                listener.onError(-1, "empty code id");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
