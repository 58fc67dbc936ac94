package app.tile.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in builder of the Wear Tiles TileRequest message. */
public final class TileRequestBuilder extends x_2 {
    public TileRequestBuilder(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
