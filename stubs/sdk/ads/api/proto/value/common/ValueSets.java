// Stand-in for the ad SDK's value set constants: only the empty default.
package sdk.ads.api.proto.value.common;

import com.bykv.vk.openvk.api.proto.ValueSet;

public final class ValueSets {
    public static final ValueSet DEFAULT = new ValueSet() {
    };
}
