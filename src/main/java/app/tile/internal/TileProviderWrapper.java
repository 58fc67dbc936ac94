/*
 * Receives tile and resource requests from a tile host and posts each to the service's handler as
 * a RequestRunnable tagged 0 for a tile or 1 for resources, so the work runs on that handler's
 * thread. handleResourcesRequest answers from the in-memory cache, then from the preferences, and
 * otherwise sends an empty resource set carrying the requested version.
 */
package app.tile.internal;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import app.layout.proto.ResourcesMessage;
import app.tile.builders.RequestWrapper;
import app.tile.proto.ResourcesRequestMessage;
import app.torrera.util.Resources;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Wear Tiles TileProvider binder of a TileService: each call is posted to the
 * service's main-thread handler. The host calls it in process.
 */
public final class TileProviderWrapper extends Binder implements IInterface {
    /**
     * A weak reference, so this binder does not keep a destroyed service in memory.
     */
    public final WeakReference serviceRef;
    public final Handler handler;

    TileProviderWrapper(TileService service, Handler handler) {
        this.serviceRef = new WeakReference<>(service);
        this.handler = handler;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public void onTileRequest(int tileId, TileRequestData request, TileCallback callback) {
        post(0, tileId, request, callback);
    }

    public void onResourcesRequest(int tileId, ResourcesRequestData request, ResourcesCallback callback) {
        post(1, tileId, request, callback);
    }

    /**
     * The runnable carries the owner, tile id, request and callback it needs once the handler runs
     * it.
     */
    private void post(int kind, int tileId, MessageData request, IInterface callback) {
        RequestRunnable runnable = new RequestRunnable(kind);
        runnable.owner = this;
        runnable.tileId = tileId;
        runnable.request = request;
        runnable.responseCallback = callback;
        handler.post(runnable);
    }

    /**
     * Answers with the resources saved with the tile's last layout (in memory, else in the
     * preferences); without them, with no images under the requested version.
     */
    public void handleResourcesRequest(RequestWrapper request, ResourcesResponseHandler response) {
        TileService service = (TileService) serviceRef.get();
        ResourcesRequestMessage message = (ResourcesRequestMessage) request.proto;
        String key = String.valueOf(message.getTileId());
        // The cache is checked first; the preferences copy, stored under the tile id as a string,
        // is decoded only on a miss.
        Resources resources = (Resources) service.resourceCache.get(message.getTileId());
        if (resources == null && service.getPreferences().prefs.contains(key)) {
            PrefsReader saved = new PrefsReader(0);
            saved.payload = service.getPreferences();
            resources = (Resources) saved.apply(key);
        }
        // A version mismatch means the host asks for resources of a different layout, so the
        // stored images are not sent; stored version "2" against requested "3" yields an empty set
        // tagged "3".
        if (resources == null || !resources.proto.getVersion().equals(message.getVersion())) {
            GeneratedMessageLite.Builder empty = ResourcesMessage.newBuilder();
            // copyOnWrite gives the builder its own message before the static setter changes it.
            empty.copyOnWrite();
            ResourcesMessage.setVersion((ResourcesMessage) empty.instance, message.getVersion());
            resources = Resources.fromMessage((ResourcesMessage) empty.build());
        }
        response.accept(resources);
    }
}
