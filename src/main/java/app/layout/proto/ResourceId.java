package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout image resource-id StringProp: the id the resources map uses. */
public final class ResourceId extends z_2 {
    private static final ResourceId DEFAULT_INSTANCE = new ResourceId();
    private String value_ = "";

    public static x_2 newBuilder() {
        return DEFAULT_INSTANCE.d();
    }

    public static ResourceId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setValue(ResourceId id, String value) {
        id.value_ = value;
    }
}
