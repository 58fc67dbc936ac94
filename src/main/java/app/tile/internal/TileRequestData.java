package app.tile.internal;

/** Stand-in for the Wear Tiles parcel of a tile request. */
public final class TileRequestData extends MessageData {
    public TileRequestData(byte[] payload, int version) {
        super(payload, version);
    }
}
