package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.proto.TileElementWrapper;

/** Stand-in for the Wear ProtoLayout library: the Box builder (app.layout.proto.TileElementWrapper) as the tile root uses it. */
public final class BoxMessageBuilder extends TileElementWrapper {
    public BoxMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
