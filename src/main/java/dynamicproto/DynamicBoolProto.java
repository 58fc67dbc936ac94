package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout DynamicBool message. */
public final class DynamicBoolProto extends z_2 {
    private IntComparisonProto comparison_;

    public static x_2 newBuilder() {
        return new DynamicBoolProto().d();
    }

    public static void setComparison(DynamicBoolProto message, IntComparisonProto comparison) {
        message.comparison_ = comparison;
    }
}
