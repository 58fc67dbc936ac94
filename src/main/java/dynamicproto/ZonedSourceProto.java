package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout DynamicZonedDateTime message. */
public final class ZonedSourceProto extends z_2 {
    private ZonedTimeProto zonedTime_;

    public static x_2 newBuilder() {
        return new ZonedSourceProto().d();
    }

    public static void setZonedTime(ZonedSourceProto message, ZonedTimeProto zonedTime) {
        message.zonedTime_ = zonedTime;
    }
}
