package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Int32FormatOp builder. */
public final class IntFormatProtoBuilder extends GeneratedMessageLite.Builder {
    public IntFormatProtoBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
