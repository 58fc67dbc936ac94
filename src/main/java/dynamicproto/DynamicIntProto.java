package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/**
 * Stand-in for the Wear ProtoLayout DynamicInt32 message: a fixed value, a part of the zoned time,
 * a conditional, or the remainder of another dynamic int by a fixed divisor.
 */
public final class DynamicIntProto extends GeneratedMessageLite {
    private Integer fixed_;
    private TimeFieldProto timeField_;
    private ConditionalIntProto conditional_;
    private DynamicIntProto dividend_;
    private int divisor_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new DynamicIntProto().createBuilder();
    }

    public static void setFixed(DynamicIntProto value, int fixed) {
        value.fixed_ = fixed;
    }

    public static void setTimeField(DynamicIntProto value, TimeFieldProto timeField) {
        value.timeField_ = timeField;
    }

    public static void setConditional(DynamicIntProto value, ConditionalIntProto conditional) {
        value.conditional_ = conditional;
    }

    public static void setRemainder(DynamicIntProto value, DynamicIntProto dividend, int divisor) {
        value.dividend_ = dividend;
        value.divisor_ = divisor;
    }
}
