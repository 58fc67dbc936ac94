/*
 * Names a float value read from state by a namespace and key pair. Both fields start null, and
 * each static setter overwrites one of them in place.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout StateFloatSource message. */
public final class StateSourceProto extends GeneratedMessageLite {
    private String namespace_;
    private String key_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new StateSourceProto().createBuilder();
    }

    public static void setNamespace(StateSourceProto message, String namespace) {
        message.namespace_ = namespace;
    }

    public static void setKey(StateSourceProto message, String key) {
        message.key_ = key;
    }
}
