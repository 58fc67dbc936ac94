package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ImageDimension message: a linear (DynamicFloatProp) or an expanded size. */
public final class DimensionProp extends GeneratedMessageLite {
    private static final DimensionProp DEFAULT_INSTANCE = new DimensionProp();
    private GeneratedMessageLite inner_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static DimensionProp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setDimension(DimensionProp dimension, GeneratedMessageLite inner) {
        dimension.inner_ = inner;
    }
}
