// Stand-in for the analytics SDK's init config: a plain replacement that only keeps its values.
package com.bytedance.applog;

public class o {
    public final String appId;
    public final String channel;
    public int x0;
    public boolean t0;

    public o(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void x0(int value) {
        x0 = value;
    }

    public void t0(boolean value) {
        t0 = value;
    }
}
