package app.tile.internal;

/** Stand-in for the Wear Tiles TileUpdateRequester: asks a tile host to request a new tile from a tile service. */
public interface TileUpdateRequester {
    void update(Class<?> tileService);
}
