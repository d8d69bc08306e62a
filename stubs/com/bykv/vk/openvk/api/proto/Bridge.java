// Stand-in for the ad SDK's call bridge interface: a plain replacement, no real ads.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int code, ValueSet values, Class<T> type);

    ValueSet values();
}
