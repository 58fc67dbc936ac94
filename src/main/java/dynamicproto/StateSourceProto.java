package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout StateFloatSource message. */
public final class StateSourceProto extends z_2 {
    private String namespace_;
    private String key_;

    public static x_2 newBuilder() {
        return new StateSourceProto().d();
    }

    public static void setNamespace(StateSourceProto message, String namespace) {
        message.namespace_ = namespace;
    }

    public static void setKey(StateSourceProto message, String key) {
        message.key_ = key;
    }
}
