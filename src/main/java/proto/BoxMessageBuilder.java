package proto;

import androidx.wear.protolayout.protobuf.z_2;

import app.layout.proto.TileElementWrapper;

/** The Box builder (app.layout.proto.TileElementWrapper) as the tile root uses it. */
public final class BoxMessageBuilder extends TileElementWrapper {
    public BoxMessageBuilder(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
