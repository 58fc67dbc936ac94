/*
 * Carries a float-to-text format: an input expression and three digit counts, all zero or null
 * until set. The static setters write straight into the given message. Only the maximum fraction
 * digits and the input have setters, so the two minimum counts keep their zero default.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout FloatFormatOp message. */
public final class FloatFormatProto extends GeneratedMessageLite {
    private DynamicFloatProto input_;
    private int maxFractionDigits_;
    private int minFractionDigits_;
    private int minIntegerDigits_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new FloatFormatProto().createBuilder();
    }

    public int getMaxFractionDigits() {
        return maxFractionDigits_;
    }

    public int getMinFractionDigits() {
        return minFractionDigits_;
    }

    public int getMinIntegerDigits() {
        return minIntegerDigits_;
    }

    public static void setNoFractionDigits(FloatFormatProto format) {
        format.maxFractionDigits_ = 0;
    }

    public static void setInput(FloatFormatProto format, DynamicFloatProto input) {
        format.input_ = input;
    }
}
