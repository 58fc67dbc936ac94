package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout FontStyle message; TextStyle holds its fields. */
public class FontStyle extends GeneratedMessageLite {
    private static final FontStyle DEFAULT_INSTANCE = new TextStyle();

    public static FontStyle getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
