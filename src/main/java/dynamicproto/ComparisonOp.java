package dynamicproto;

/** Stand-in for the Wear ProtoLayout ComparisonOpType enum: only the value the app uses. */
public enum ComparisonOp {
    COMPARISON_OP_TYPE_EQUALS;

    public static ComparisonOp forNumber(int number) {
        return number == 1 ? COMPARISON_OP_TYPE_EQUALS : null;
    }
}
