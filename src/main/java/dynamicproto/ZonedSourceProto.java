/*
 * Wraps a zoned-time conversion as a dynamic zoned date-time message. Its only field stays null
 * until setZonedTime stores the conversion on the given message.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DynamicZonedDateTime message. */
public final class ZonedSourceProto extends GeneratedMessageLite {
    private ZonedTimeProto zonedTime_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new ZonedSourceProto().createBuilder();
    }

    public static void setZonedTime(ZonedSourceProto message, ZonedTimeProto zonedTime) {
        message.zonedTime_ = zonedTime;
    }
}
