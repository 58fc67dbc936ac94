package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout PlatformTimeSource (the current time) message. */
public final class PlatformTimeProto extends z_2 {
    public static x_2 newBuilder() {
        return new PlatformTimeProto().d();
    }
}
