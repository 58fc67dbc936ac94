package proto;

import androidx.wear.protolayout.protobuf.z_2;

import app.layout.proto.TileElementWrapper;

/** Stand-in for the Wear ProtoLayout library: the Box builder (app.layout.proto.TileElementWrapper) as the tile root uses it. */
public final class BoxMessageBuilder extends TileElementWrapper {
    public BoxMessageBuilder(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
