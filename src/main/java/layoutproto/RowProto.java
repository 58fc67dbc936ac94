package layoutproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Row message. */
public final class RowProto extends ContainerProto {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new RowProto().createBuilder();
    }
}
