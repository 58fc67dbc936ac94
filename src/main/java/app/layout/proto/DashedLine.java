package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DashedArcLine message; the app never sets it, only its default is read. */
public final class DashedLine extends GeneratedMessageLite {
    private static final DashedLine DEFAULT_INSTANCE = new DashedLine();

    public static DashedLine getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
