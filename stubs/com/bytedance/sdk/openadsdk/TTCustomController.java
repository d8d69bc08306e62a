// Stand-in for the ad SDK's privacy controller: a plain replacement with default answers.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseWifiState() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }
}
