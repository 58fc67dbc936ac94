package dynamic;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DynamicFloat message; the app never sets it, only its default is read. */
public final class DynamicFloat extends GeneratedMessageLite {
    private static final DynamicFloat DEFAULT_INSTANCE = new DynamicFloat();

    public static DynamicFloat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
