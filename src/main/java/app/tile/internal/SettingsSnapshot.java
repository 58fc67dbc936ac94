package app.tile.internal;

/** Stand-in for the Wear Tiles parcel of a tile interaction event. */
public final class SettingsSnapshot extends MessageData {
    public SettingsSnapshot(byte[] payload, int version) {
        super(payload, version);
    }
}
