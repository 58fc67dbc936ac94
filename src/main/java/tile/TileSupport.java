package tile;

import app.tile.layout.ProtoUtils;

/** The tile root's hash helpers, as ProtoUtils defines them. */
public abstract class TileSupport extends ProtoUtils {
}
