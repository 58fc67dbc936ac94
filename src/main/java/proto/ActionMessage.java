package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Action (launch action only) message. */
public final class ActionMessage extends GeneratedMessageLite {
    private LaunchMessage launch_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new ActionMessage().createBuilder();
    }

    public static void setLaunch(ActionMessage message, LaunchMessage launch) {
        message.launch_ = launch;
    }
}
