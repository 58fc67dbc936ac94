package expression;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DynamicBool message; the app never sets it, only its default is read. */
public final class Condition extends GeneratedMessageLite {
    private static final Condition DEFAULT_INSTANCE = new Condition();

    public static Condition getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
