package proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout LaunchAction message. */
public final class LaunchMessage extends z_2 {
    private ActivityMessage activity_;

    public static x_2 newBuilder() {
        return new LaunchMessage().d();
    }

    public static void setActivity(LaunchMessage message, ActivityMessage activity) {
        message.activity_ = activity;
    }
}
