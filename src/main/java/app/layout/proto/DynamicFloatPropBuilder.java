package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in builder of the Wear ProtoLayout protobuf messages that name it. */
public final class DynamicFloatPropBuilder extends GeneratedMessageLite.Builder {
    public DynamicFloatPropBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
