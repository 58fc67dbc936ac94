package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ContainerDimension message: a linear (DynamicFloatProp) or an expanded size. */
public final class RootLayout extends GeneratedMessageLite {
    private static final RootLayout DEFAULT_INSTANCE = new RootLayout();
    private GeneratedMessageLite inner_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static RootLayout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setDimension(RootLayout dimension, GeneratedMessageLite inner) {
        dimension.inner_ = inner;
    }
}
