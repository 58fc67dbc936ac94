package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout DynamicInstant message. */
public final class DynamicInstantProto extends z_2 {
    private PlatformTimeProto platformSource_;

    public static x_2 newBuilder() {
        return new DynamicInstantProto().d();
    }

    public static void setPlatformSource(DynamicInstantProto message, PlatformTimeProto platformSource) {
        message.platformSource_ = platformSource;
    }
}
