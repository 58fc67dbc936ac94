package app.tile.internal;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.common.VersionInfo;

import java.util.HashMap;

/**
 * Stand-in for the Wear Tiles TileService: the bound service a tile host asks for tiles and
 * resources. Requests arrive on the binder (TileProviderWrapper) and run on the main thread.
 */
public abstract class TileService extends Service {
    public static final String ACTION_BIND_TILE_PROVIDER = "androidx.wear.tiles.action.BIND_TILE_PROVIDER";
    private static final String PREFS = "tile_service";

    /** The renderer schema version a request without one is built against: 1.0. */
    public static final VersionInfo schemaVersion;
    static {
        GeneratedMessageLite.Builder version = VersionInfo.newBuilder();
        version.copyOnWrite();
        VersionInfo.setMajor((VersionInfo) version.instance, 1);
        schemaVersion = (VersionInfo) version.build();
    }

    /** Tile id to the day it was last marked active. */
    public HashMap activeDays;
    /** Tile id to the resources of the last tile sent for it. */
    public HashMap resourceCache;
    /** The service's preferences, opened on first use. */
    public AlertSettings preferences;
    private TileProviderWrapper binder;

    @Override
    public IBinder onBind(Intent intent) {
        if (ACTION_BIND_TILE_PROVIDER.equals(intent.getAction())) {
            if (binder == null) {
                binder = new TileProviderWrapper(this, new Handler(getMainLooper()));
            }
            return binder;
        }
        return null;
    }

    public AlertSettings getPreferences() {
        if (preferences == null) {
            preferences = AlertSettings.open(this, PREFS);
        }
        return preferences;
    }

    /** Marks the tile as in use today. */
    public static void markTileActive(TileService service, int tileId) {
        String key = "active_" + tileId;
        int today = (int) (System.currentTimeMillis() / 86_400_000L);
        Integer marked = (Integer) service.activeDays.get(tileId);
        if (marked == null) {
            PrefsReader reader = new PrefsReader(1);
            reader.payload = service;
            marked = (Integer) reader.apply(key);
        }
        if (marked < today) {
            service.getPreferences().putInt(key, today);
        }
        service.activeDays.put(tileId, today);
    }
}
