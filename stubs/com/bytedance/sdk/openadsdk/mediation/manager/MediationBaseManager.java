// Stand-in for the ad SDK's per-ad mediation manager: a plain replacement, no real ads.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(String slotId) {
        showEcpm = new MediationAdEcpmInfo(slotId);
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
