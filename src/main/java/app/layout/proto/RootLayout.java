package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout ContainerDimension message: a linear (DynamicFloatProp) or an expanded size. */
public final class RootLayout extends z_2 {
    private static final RootLayout DEFAULT_INSTANCE = new RootLayout();
    private z_2 inner_;

    public static x_2 newBuilder() {
        return DEFAULT_INSTANCE.d();
    }

    public static RootLayout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setDimension(RootLayout dimension, z_2 inner) {
        dimension.inner_ = inner;
    }
}
