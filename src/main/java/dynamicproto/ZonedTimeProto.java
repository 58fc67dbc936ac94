package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout InstantToZonedDateTimeOp message. */
public final class ZonedTimeProto extends z_2 {
    private DynamicInstantProto instant_;
    private String zoneId_;

    public static x_2 newBuilder() {
        return new ZonedTimeProto().d();
    }

    public static void setInstant(ZonedTimeProto message, DynamicInstantProto instant) {
        message.instant_ = instant;
    }

    public static void setZoneId(ZonedTimeProto message, String zoneId) {
        message.zoneId_ = zoneId;
    }
}
