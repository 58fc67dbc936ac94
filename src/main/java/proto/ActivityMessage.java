package proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout AndroidActivity message: the activity a tap opens. */
public final class ActivityMessage extends z_2 {
    private String packageName_ = "";
    private String className_ = "";

    public static x_2 newBuilder() {
        return new ActivityMessage().d();
    }

    public static void setPackageName(ActivityMessage activity, String packageName) {
        activity.packageName_ = packageName;
    }

    public static void setClassName(ActivityMessage activity, String className) {
        activity.className_ = className;
    }
}
