package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Brush message; the app never sets it, only its default is read. */
public final class Brush extends GeneratedMessageLite {
    private static final Brush DEFAULT_INSTANCE = new Brush();

    public static Brush getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
