package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Text message; the app never sets it, only its default is read. */
public final class TextProto extends GeneratedMessageLite {
    private static final TextProto DEFAULT_INSTANCE = new TextProto();

    public static TextProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
