/*
 * Holds one IntComparisonProto as a dynamic bool. setComparison writes the field directly, so it
 * goes on a builder's writable instance before build.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DynamicBool message. */
public final class DynamicBoolProto extends GeneratedMessageLite {
    private IntComparisonProto comparison_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new DynamicBoolProto().createBuilder();
    }

    public static void setComparison(DynamicBoolProto message, IntComparisonProto comparison) {
        message.comparison_ = comparison;
    }
}
