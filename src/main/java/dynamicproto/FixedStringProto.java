package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout FixedString message. */
public final class FixedStringProto extends z_2 {
    private String value_ = "";

    public static x_2 newBuilder() {
        return new FixedStringProto().d();
    }

    public static void setColon(FixedStringProto value) {
        value.value_ = ":";
    }
}
