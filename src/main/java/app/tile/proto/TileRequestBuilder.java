package app.tile.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in builder of the Wear Tiles TileRequest message. */
public final class TileRequestBuilder extends GeneratedMessageLite.Builder {
    public TileRequestBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
