package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout image resource-id StringProp: the id the resources map uses. */
public final class ResourceId extends GeneratedMessageLite {
    private static final ResourceId DEFAULT_INSTANCE = new ResourceId();
    private String value_ = "";

    public static GeneratedMessageLite.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static ResourceId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setValue(ResourceId id, String value) {
        id.value_ = value;
    }
}
