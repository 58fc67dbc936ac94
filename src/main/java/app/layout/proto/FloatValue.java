package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout SpProp message (a size in sp). */
public final class FloatValue extends z_2 {
    private float value_;

    public static x_2 newBuilder() {
        return new FloatValue().d();
    }

    public static void setValue(FloatValue prop, float value) {
        prop.value_ = value;
    }
}
