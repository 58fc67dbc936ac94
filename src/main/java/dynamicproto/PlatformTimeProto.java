package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout PlatformTimeSource (the current time) message. */
public final class PlatformTimeProto extends GeneratedMessageLite {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new PlatformTimeProto().createBuilder();
    }
}
