package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Modifiers message; the app never sets it, only its default is read. */
public final class ImageModifiers extends GeneratedMessageLite {
    private static final ImageModifiers DEFAULT_INSTANCE = new ImageModifiers();

    public static ImageModifiers getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
