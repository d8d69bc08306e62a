// Stand-in for the ad SDK's mediation config: a plain replacement that only keeps what it is given.
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    public final MediationConfigUserInfoForSegment userInfo;

    private MediationConfig(MediationConfigUserInfoForSegment userInfo) {
        this.userInfo = userInfo;
    }

    public static final class Builder {
        private MediationConfigUserInfoForSegment userInfo;

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig(userInfo);
        }
    }
}
