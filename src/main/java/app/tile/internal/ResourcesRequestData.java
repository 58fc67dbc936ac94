package app.tile.internal;

/** Stand-in for the Wear Tiles parcel of a resources request. */
public final class ResourcesRequestData extends MessageData {
    public ResourcesRequestData(byte[] payload, int version) {
        super(payload, version);
    }
}
