package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Corner message; the app never sets it, only its default is read. */
public final class Corner extends GeneratedMessageLite {
    private static final Corner DEFAULT_INSTANCE = new Corner();

    public static Corner getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
