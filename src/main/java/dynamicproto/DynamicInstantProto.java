/*
 * Wraps one PlatformTimeProto as a dynamic instant. setPlatformSource assigns it directly, so
 * callers use it on a builder's writable instance before build.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DynamicInstant message. */
public final class DynamicInstantProto extends GeneratedMessageLite {
    private PlatformTimeProto platformSource_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new DynamicInstantProto().createBuilder();
    }

    public static void setPlatformSource(DynamicInstantProto message, PlatformTimeProto platformSource) {
        message.platformSource_ = platformSource;
    }
}
