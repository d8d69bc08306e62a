// Stand-in for the ad SDK's bridge value set: an empty marker, no values are passed here.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
}
