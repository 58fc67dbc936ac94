/*
 * Groups a DynamicBoolProto condition with two DynamicIntProto values. The static setters write
 * fields directly, so they are applied to the writable instance of a newBuilder builder before
 * build. Parts never set stay null.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ConditionalInt32Op message. */
public final class ConditionalIntProto extends GeneratedMessageLite {
    private DynamicBoolProto condition_;
    private DynamicIntProto trueValue_;
    private DynamicIntProto falseValue_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new ConditionalIntProto().createBuilder();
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
