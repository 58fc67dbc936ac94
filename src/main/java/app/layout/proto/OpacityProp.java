package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout FloatProp message; the app never sets it, only its default is read. */
public final class OpacityProp extends GeneratedMessageLite {
    private static final OpacityProp DEFAULT_INSTANCE = new OpacityProp();

    public static OpacityProp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
