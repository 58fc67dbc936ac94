package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout DynamicFloat message. */
public final class DynamicFloatProto extends z_2 {
    private StateSourceProto stateSource_;

    public static x_2 newBuilder() {
        return new DynamicFloatProto().d();
    }

    public static void setStateSource(DynamicFloatProto message, StateSourceProto stateSource) {
        message.stateSource_ = stateSource;
    }
}
