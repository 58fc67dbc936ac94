package tile;

import app.tile.layout.ProtoUtils;

/** ProtoUtils' hash helpers under the name the tile root uses. */
public abstract class TileSupport extends ProtoUtils {
}
