package app.tile.internal;

/** Asks a tile host to request a new tile from a tile service. */
public interface ComplicationUpdater {
    void update(Class<?> tileService);
}
