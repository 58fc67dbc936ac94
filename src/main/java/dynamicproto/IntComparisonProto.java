package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout ComparisonInt32Op message. */
public final class IntComparisonProto extends z_2 {
    private DynamicIntProto left_;
    private DynamicIntProto right_;
    private ComparisonOp operator_;

    public static x_2 newBuilder() {
        return new IntComparisonProto().d();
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
