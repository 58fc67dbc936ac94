package layoutproto;

import androidx.wear.protolayout.protobuf.x_2;

/** Stand-in for the Wear ProtoLayout Row message. */
public final class RowProto extends ContainerProto {
    public static x_2 newBuilder() {
        return new RowProto().d();
    }
}
