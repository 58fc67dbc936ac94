/*
 * Declares one operation that maps a single untyped value to another.
 */
package app.tile.api;

import app.tile.core.TileMarker;

public interface Transformer extends TileMarker {
    Object transform(Object obj);
}
