package output;

import tileproto.TileMessage;

/** Stand-in for the Wear Tiles TileBuilders.Tile wrapper: the built tile message. */
public final class TileResult {
    public TileMessage tile;
}
