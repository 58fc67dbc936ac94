package dynamicproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Int32FormatOp builder. */
public final class IntFormatProtoBuilder extends x_2 {
    public IntFormatProtoBuilder(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
