package layoutproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

import app.layout.proto.VerticalAlign;

/** Stand-in for the Wear ProtoLayout VerticalAlignmentProp message. */
public final class VerticalAlignmentProp extends z_2 {
    private int value_;

    public static x_2 newBuilder() {
        return new VerticalAlignmentProp().d();
    }

    public static void setValue(VerticalAlignmentProp prop, VerticalAlign value) {
        prop.value_ = value.a();
    }
}
