/*
 * Names the Android activity that a tap launches, by package name and class name. Both fields
 * start non-null, and the static setters overwrite them in place. LaunchMessage.setActivity then
 * attaches the result.
 */
package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout AndroidActivity message: the activity a tap opens. */
public final class ActivityMessage extends GeneratedMessageLite {
    private String packageName_ = "";
    private String className_ = "";

    public static GeneratedMessageLite.Builder newBuilder() {
        return new ActivityMessage().createBuilder();
    }

    public static void setPackageName(ActivityMessage activity, String packageName) {
        activity.packageName_ = packageName;
    }

    public static void setClassName(ActivityMessage activity, String className) {
        activity.className_ = className;
    }
}
