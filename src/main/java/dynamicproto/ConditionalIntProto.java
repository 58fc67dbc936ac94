package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout ConditionalInt32Op message. */
public final class ConditionalIntProto extends z_2 {
    private DynamicBoolProto condition_;
    private DynamicIntProto trueValue_;
    private DynamicIntProto falseValue_;

    public static x_2 newBuilder() {
        return new ConditionalIntProto().d();
    }

    public static void setCondition(ConditionalIntProto message, DynamicBoolProto condition) {
        message.condition_ = condition;
    }

    public static void setTrueValue(ConditionalIntProto message, DynamicIntProto trueValue) {
        message.trueValue_ = trueValue;
    }

    public static void setFalseValue(ConditionalIntProto message, DynamicIntProto falseValue) {
        message.falseValue_ = falseValue;
    }
}
