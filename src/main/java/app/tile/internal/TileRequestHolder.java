package app.tile.internal;

import android.util.Base64;
import android.util.Log;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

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
    public TileProviderWrapper owner;
    public CompleterFuture future;
    public DeviceContext context;
    public int tileId;
    public LayoutBuilder request;
    public TileService service;
    public TileCallback callback;

    @Override
    public void run() {
        Object result = future.delegate.value;
        if (result instanceof FailureValue) {
            Log.e("TileService", "onTileRequest Future failed", ((FailureValue) result).exception);
            return;
        }
        TileMessage tile = ((TileResult) result).tile;
        GeneratedMessageLite.Builder response = tile.toBuilder();
        response.copyOnWrite();
        TileMessage.setSchemaVersion((TileMessage) response.instance, context.version.proto);
        if (!context.images.isEmpty()) {
            GeneratedMessageLite.Builder resources = ResourcesMessage.newBuilder();
            resources.copyOnWrite();
            ResourcesMessage.setVersion((ResourcesMessage) resources.instance, tile.getVersion());
            for (Map.Entry<String, ImageResource> image : context.images.entrySet()) {
                ResourcesMessage.putIdToImage((ResourcesMessage) resources.instance, image.getKey(), image.getValue());
            }
            ResourcesMessage saved = (ResourcesMessage) resources.build();
            service.resourceCache.put(tileId, Resources.fromMessage(saved));
            service.getPreferences().prefs.edit()
                    .putString(String.valueOf(tileId), Base64.encodeToString(saved.toByteArray(), Base64.NO_WRAP))
                    .apply();
            TileMessage.setResourcesVersion((TileMessage) response.instance, tile.getVersion());
        }
        callback.updateTileData(new MessageData(response.build().toByteArray(), 1));
    }
}
