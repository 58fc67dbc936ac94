package app.layout.proto;

import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout DashedLinePattern message; the app never sets it, only its default is read. */
public final class LinePattern extends z_2 {
    private static final LinePattern DEFAULT_INSTANCE = new LinePattern();

    public static LinePattern getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
