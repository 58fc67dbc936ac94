package proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Action (launch action only) message. */
public final class ActionMessage extends z_2 {
    private LaunchMessage launch_;

    public static x_2 newBuilder() {
        return new ActionMessage().d();
    }

    public static void setLaunch(ActionMessage message, LaunchMessage launch) {
        message.launch_ = launch;
    }
}
