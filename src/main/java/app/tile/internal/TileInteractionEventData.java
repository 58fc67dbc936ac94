package app.tile.internal;

/** Stand-in for the Wear Tiles parcel of a tile interaction event. */
public final class TileInteractionEventData extends MessageData {
    public TileInteractionEventData(byte[] payload, int version) {
        super(payload, version);
    }
}
