/*
 * Declares one operation that merges two untyped values into one result.
 */
package app.tile.api;

import app.tile.core.TileMarker;

public interface Combiner extends TileMarker {

    Object combine(Object arg1, Object arg2);
}
