package app.tile.internal;

/** Stand-in for the Wear Tiles ProtoParcelable: a proto payload and its format version. */
public class MessageData {
    public final byte[] payload;
    public final int version;

    public MessageData(byte[] payload, int version) {
        this.payload = payload;
        this.version = version;
    }
}
