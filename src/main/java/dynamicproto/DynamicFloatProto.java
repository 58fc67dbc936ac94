/*
 * Wraps one StateSourceProto as a dynamic float. setStateSource assigns it directly on a builder's
 * writable instance, and the field stays null until set.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DynamicFloat message. */
public final class DynamicFloatProto extends GeneratedMessageLite {
    private StateSourceProto stateSource_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new DynamicFloatProto().createBuilder();
    }

    public static void setStateSource(DynamicFloatProto message, StateSourceProto stateSource) {
        message.stateSource_ = stateSource;
    }
}
