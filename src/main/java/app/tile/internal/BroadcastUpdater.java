package app.tile.internal;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the Wear Tiles ViewerTileUpdateRequester: a broadcast to tile viewers in this app. */
public final class BroadcastUpdater implements TileUpdateRequester {
    public Context context;

    @Override
    public void update(Class<?> tileService) {
        Intent intent = new Intent("androidx.wear.tiles.action.REQUEST_TILE_UPDATE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
