/*
 * Holds one int resource id, read by getResourceId and written by a static setter that takes the
 * target object; the class stays non-final so AndroidResourceId can extend it.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout AndroidImageResourceByResId message; AndroidResourceId is its builder side. */
public class AndroidResourceByResId extends GeneratedMessageLite {
    private static final AndroidResourceByResId DEFAULT_INSTANCE = new AndroidResourceByResId();
    /**
     * Zero until setResourceId runs, since nothing else assigns it.
     */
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
