package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Int32FormatOp message. */
public final class IntFormatProto extends GeneratedMessageLite {
    private DynamicIntProto input_;
    private int minIntegerDigits_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new IntFormatProtoBuilder(new IntFormatProto());
    }

    /** Pads to two digits: 5 shows as "05". */
    public static void setTwoDigits(IntFormatProto format) {
        format.minIntegerDigits_ = 2;
    }

    public static void setInput(IntFormatProto format, DynamicIntProto input) {
        format.input_ = input;
    }
}
