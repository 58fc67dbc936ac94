package app.tile.internal;

import android.os.IInterface;

/** Stand-in for the Wear Tiles TileCallback binder interface: the host receives the tile here. */
public interface TileCallback extends IInterface {
    void updateTileData(MessageData tileData);
}
