package app.tile.core;

/** Common marker of the app's function types (app.tile.api). */
public interface TileMarker {
}
