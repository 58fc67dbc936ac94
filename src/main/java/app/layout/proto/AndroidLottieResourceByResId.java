package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout AndroidLottieResourceByResId message; the app never sets it, only its default is read. */
public final class AndroidLottieResourceByResId extends GeneratedMessageLite {
    private static final AndroidLottieResourceByResId DEFAULT_INSTANCE = new AndroidLottieResourceByResId();

    public static AndroidLottieResourceByResId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
