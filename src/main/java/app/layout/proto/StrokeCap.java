package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout StrokeCapProp message; the app never sets it, only its default is read. */
public final class StrokeCap extends GeneratedMessageLite {
    private static final StrokeCap DEFAULT_INSTANCE = new StrokeCap();

    public static StrokeCap getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
