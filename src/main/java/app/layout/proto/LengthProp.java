package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ArcLength message; the app never sets it, only its default is read. */
public final class LengthProp extends GeneratedMessageLite {
    private static final LengthProp DEFAULT_INSTANCE = new LengthProp();

    public static LengthProp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
