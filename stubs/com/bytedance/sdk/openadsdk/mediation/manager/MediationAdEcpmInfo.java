// Stand-in for the ad SDK's shown-ad price info: fixed placeholder values and the slot's code id.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {
    private final String slotId;

    MediationAdEcpmInfo(String slotId) {
        this.slotId = slotId;
    }

    public String getEcpm() {
        return "0";
    }

    public String getSdkName() {
        return "standin";
    }

    public String getSlotId() {
        return slotId;
    }
}
