package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout ColorFilter message (an image tint). */
public final class ColorFilter extends z_2 {
    private static final ColorFilter DEFAULT_INSTANCE = new ColorFilter();
    private ColorProp tint_;

    public static x_2 newBuilder() {
        return DEFAULT_INSTANCE.d();
    }

    public static ColorFilter getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setTint(ColorFilter filter, ColorProp tint) {
        filter.tint_ = tint;
    }
}
