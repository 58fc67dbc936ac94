package dynamic;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in builder of the Wear ProtoLayout protobuf messages that name it. */
public final class FieldBuilder extends GeneratedMessageLite.Builder {
    public FieldBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
