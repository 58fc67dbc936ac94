/*
 * Declares one accessor that returns an untyped held value.
 */
package app.tile.api;

import app.tile.core.TileMarker;

public interface ValueHolder extends TileMarker {
    Object getValue();
}
