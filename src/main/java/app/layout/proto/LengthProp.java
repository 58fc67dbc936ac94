package app.layout.proto;

import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout ArcLength message; the app never sets it, only its default is read. */
public final class LengthProp extends z_2 {
    private static final LengthProp DEFAULT_INSTANCE = new LengthProp();

    public static LengthProp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
