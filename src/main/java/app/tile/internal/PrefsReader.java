package app.tile.internal;

import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

import app.torrera.util.Resources;
import app.layout.proto.ResourcesMessage;

import java.util.function.Function;

/**
 * Looks up a preference by key; kind picks the lookup, and payload must be set to the matching
 * type before apply.
 */
public final class PrefsReader implements Function {
    public Object payload;
    public final int kind;

    public PrefsReader(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        String str = (String) obj;
        Object obj2 = null;
        int i = this.kind;
        Object obj3 = this.payload;
        switch (i) {
            case 0:
                AlertSettings alertSettings = (AlertSettings) obj3;
                try {
                    // Disk reads are allowed only around the lookup, and the finally restores the
                    // previous policy even if the read throws.
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    String encoded;
                    try {
                        encoded = alertSettings.prefs.getString(str, "");
                    } finally {
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                    // Only a protobuf parse failure is caught, logged, and turned into a null
                    // result; malformed Base64 propagates.
                    obj2 = Resources.fromMessage(ResourcesMessage.parse(Base64.decode(encoded, 0)));
                } catch (InvalidProtocolBufferException e) {
                    Log.e("TileService", "Error deserializing Resources payload.", e);
                }
                return obj2;
            default:
                // Here payload must be a TileService; a missing key reads as 0.
                AlertSettings settings = ((TileService) obj3).getPreferences();
                StrictMode.ThreadPolicy readPolicy = StrictMode.allowThreadDiskReads();
                int i2;
                try {
                    i2 = settings.prefs.getInt(str, 0);
                } finally {
                    StrictMode.setThreadPolicy(readPolicy);
                }
                return Integer.valueOf(i2);
        }
    }
}
