// Stand-in for the ad SDK's splash ad: a plain replacement, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

// The splash is a solid placeholder view: once attached it is shown, a tap clicks and closes it.
public final class CSJSplashAd {
    private final View view;
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    CSJSplashAd(Context context, String codeId) {
        manager = new MediationBaseManager(codeId);
        view = new View(context);
        view.setBackgroundColor(Color.WHITE);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                TTAdSdk.post(() -> {
                    if (listener != null) {
                        listener.onSplashAdShow(CSJSplashAd.this);
                    }
                });
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
                listener.onSplashAdClose(this, 1);
            }
        }));
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }
}
