/*
 * Converts an instant expression into a date-time in a named zone by holding the instant and the
 * zone id. Both stay null until their static setters write them into the given message.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout InstantToZonedDateTimeOp message. */
public final class ZonedTimeProto extends GeneratedMessageLite {
    private DynamicInstantProto instant_;
    private String zoneId_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new ZonedTimeProto().createBuilder();
    }

    public static void setInstant(ZonedTimeProto message, DynamicInstantProto instant) {
        message.instant_ = instant;
    }

    public static void setZoneId(ZonedTimeProto message, String zoneId) {
        message.zoneId_ = zoneId;
    }
}
