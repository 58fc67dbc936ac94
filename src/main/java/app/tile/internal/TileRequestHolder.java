package app.tile.internal;

import android.util.Base64;
import android.util.Log;

import androidx.wear.protolayout.protobuf.x_2;

import app.concurrent.CompleterFuture;
import app.concurrent.FailureValue;
import app.layout.proto.ImageResource;
import app.layout.proto.ResourcesMessage;
import app.torrera.util.DeviceContext;
import app.torrera.util.LayoutBuilder;
import app.torrera.util.Resources;
import output.TileResult;
import tileproto.TileMessage;

import java.util.Map;

/**
 * Stand-in for the Wear Tiles TileService internals. Sends a finished tile to the host: stamps
 * the schema version the request was built against, keeps the images the layout registered as
 * the tile's resources (named by the tile's version) and calls the host back with the tile as a
 * version-1 payload.
 */
public final class TileRequestHolder implements Runnable {
    public ScreenShape owner;
    public CompleterFuture future;
    public DeviceContext context;
    public int tileId;
    public LayoutBuilder request;
    public GlucoseReading service;
    public TileCallback callback;

    @Override
    public void run() {
        Object result = future.delegate.value;
        if (result instanceof FailureValue) {
            Log.e("TileService", "onTileRequest Future failed", ((FailureValue) result).exception);
            return;
        }
        TileMessage tile = ((TileResult) result).tile;
        x_2 response = tile.r();
        response.c();
        TileMessage.setSchemaVersion((TileMessage) response.b, context.version.proto);
        if (!context.images.isEmpty()) {
            x_2 resources = ResourcesMessage.newBuilder();
            resources.c();
            ResourcesMessage.setVersion((ResourcesMessage) resources.b, tile.getVersion());
            for (Map.Entry<String, ImageResource> image : context.images.entrySet()) {
                ResourcesMessage.putIdToImage((ResourcesMessage) resources.b, image.getKey(), image.getValue());
            }
            ResourcesMessage saved = (ResourcesMessage) resources.a();
            service.resourceCache.put(tileId, Resources.fromMessage(saved));
            service.getAlertSettings().prefs.edit()
                    .putString(String.valueOf(tileId), Base64.encodeToString(saved.toByteArray(), Base64.NO_WRAP))
                    .apply();
            TileMessage.setResourcesVersion((TileMessage) response.b, tile.getVersion());
        }
        callback.updateTileData(new MessageData(response.a().toByteArray(), 1));
    }
}
