package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Trigger message; the app never sets it, only its default is read. */
public final class AnimationTrigger extends GeneratedMessageLite {
    private static final AnimationTrigger DEFAULT_INSTANCE = new AnimationTrigger();

    public static AnimationTrigger getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
