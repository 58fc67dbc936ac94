package app.layout.proto;

import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Corner message; the app never sets it, only its default is read. */
public final class Corner extends z_2 {
    private static final Corner DEFAULT_INSTANCE = new Corner();

    public static Corner getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
