package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout ImageDimension message: a linear (DynamicFloatProp) or an expanded size. */
public final class DimensionProp extends z_2 {
    private static final DimensionProp DEFAULT_INSTANCE = new DimensionProp();
    private z_2 inner_;

    public static x_2 newBuilder() {
        return DEFAULT_INSTANCE.d();
    }

    public static DimensionProp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setDimension(DimensionProp dimension, z_2 inner) {
        dimension.inner_ = inner;
    }
}
