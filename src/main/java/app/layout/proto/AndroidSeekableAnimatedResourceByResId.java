package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout AndroidSeekableAnimatedResourceByResId message; the app never sets it, only its default is read. */
public final class AndroidSeekableAnimatedResourceByResId extends GeneratedMessageLite {
    private static final AndroidSeekableAnimatedResourceByResId DEFAULT_INSTANCE = new AndroidSeekableAnimatedResourceByResId();

    public static AndroidSeekableAnimatedResourceByResId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
