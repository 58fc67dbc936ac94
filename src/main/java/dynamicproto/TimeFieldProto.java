package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout GetZonedDateTimePartOp (a part of the zoned time) message. */
public final class TimeFieldProto extends GeneratedMessageLite {
    private ZonedSourceProto source_;
    private TimeField field_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new TimeFieldProto().createBuilder();
    }

    public static void setSource(TimeFieldProto message, ZonedSourceProto source) {
        message.source_ = source;
    }

    public static void setField(TimeFieldProto message, TimeField field) {
        message.field_ = field;
    }
}
