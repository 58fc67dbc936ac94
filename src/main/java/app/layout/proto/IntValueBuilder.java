package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in builder of the Wear ProtoLayout protobuf messages that name it. */
public final class IntValueBuilder extends GeneratedMessageLite.Builder {
    public IntValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
