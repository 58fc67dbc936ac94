package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Box builder; proto.BoxMessageBuilder is the same builder. */
public class TileElementWrapper extends GeneratedMessageLite.Builder {
    public TileElementWrapper(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
