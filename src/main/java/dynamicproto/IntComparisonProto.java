/*
 * Describes an integer comparison: two integer expressions and the operator that relates them.
 * Each static setter replaces one field directly on the given message. Any field left unset stays
 * null.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ComparisonInt32Op message. */
public final class IntComparisonProto extends GeneratedMessageLite {
    private DynamicIntProto left_;
    private DynamicIntProto right_;
    private ComparisonOp operator_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new IntComparisonProto().createBuilder();
    }

    public static void setLeft(IntComparisonProto message, DynamicIntProto left) {
        message.left_ = left;
    }

    public static void setRight(IntComparisonProto message, DynamicIntProto right) {
        message.right_ = right;
    }

    public static void setOperator(IntComparisonProto message, ComparisonOp operator) {
        message.operator_ = operator;
    }
}
