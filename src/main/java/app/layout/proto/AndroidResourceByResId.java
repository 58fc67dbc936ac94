package app.layout.proto;

import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout AndroidImageResourceByResId message; AndroidResourceId is its builder side. */
public class AndroidResourceByResId extends z_2 {
    private static final AndroidResourceByResId DEFAULT_INSTANCE = new AndroidResourceByResId();
    private int resourceId_;

    public static AndroidResourceByResId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getResourceId() {
        return resourceId_;
    }

    public static void setResourceId(AndroidResourceByResId resource, int resourceId) {
        resource.resourceId_ = resourceId;
    }
}
