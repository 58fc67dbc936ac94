package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in builder of the Wear ProtoLayout protobuf messages that name it. */
public final class ImageResourceBuilder extends GeneratedMessageLite.Builder {
    public ImageResourceBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
