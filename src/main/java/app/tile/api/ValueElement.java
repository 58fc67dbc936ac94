/*
 * Empty marker interface: declares no members and only extends TileMarker.
 */
package app.tile.api;

import app.tile.core.TileMarker;

public interface ValueElement extends TileMarker {
}
