package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout GetZonedDateTimePartOp (a part of the zoned time) message. */
public final class TimeFieldProto extends z_2 {
    private ZonedSourceProto source_;
    private TimeField field_;

    public static x_2 newBuilder() {
        return new TimeFieldProto().d();
    }

    public static void setSource(TimeFieldProto message, ZonedSourceProto source) {
        message.source_ = source;
    }

    public static void setField(TimeFieldProto message, TimeField field) {
        message.field_ = field;
    }
}
