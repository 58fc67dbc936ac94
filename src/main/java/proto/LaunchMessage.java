/*
 * Wraps the ActivityMessage to open as a launch action. setActivity replaces it in place, and
 * ActionMessage.setLaunch puts the result into an action.
 */
package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout LaunchAction message. */
public final class LaunchMessage extends GeneratedMessageLite {
    private ActivityMessage activity_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new LaunchMessage().createBuilder();
    }

    public static void setActivity(LaunchMessage message, ActivityMessage activity) {
        message.activity_ = activity;
    }
}
