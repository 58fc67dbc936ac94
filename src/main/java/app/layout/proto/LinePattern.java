package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DashedLinePattern message; the app never sets it, only its default is read. */
public final class LinePattern extends GeneratedMessageLite {
    private static final LinePattern DEFAULT_INSTANCE = new LinePattern();

    public static LinePattern getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
