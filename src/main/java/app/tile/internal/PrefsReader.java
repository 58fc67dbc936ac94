/*
 * A Function on a string key whose meaning depends on kind and on the untyped payload set
 * beforehand. Kind 0 reads a Base64 string from an AlertSettings store and decodes it into
 * Resources. Any other kind reads an int from the TileService's preferences. Both branches allow
 * disk reads only for the duration of the read itself.
 */
package app.tile.internal;

import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

import app.torrera.util.Resources;
import app.layout.proto.ResourcesMessage;

import java.util.function.Function;

public final class PrefsReader implements Function {
    /**
     * Must be set before apply is called: an AlertSettings for kind 0, a TileService otherwise; a
     * mismatch fails at the cast.
     */
    public Object payload;
    public final int kind;

    public PrefsReader(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        String key = (String) input;
        Object result = null;
        Object target = this.payload;
        switch (this.kind) {
            case 0:
                AlertSettings alertSettings = (AlertSettings) target;
                try {
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    String encoded;
                    try {
                        encoded = alertSettings.prefs.getString(key, "");
                    } finally {
                        // The policy is restored right after the read, so decoding and parsing run
                        // under the caller's own policy.
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                    // Only InvalidProtocolBufferException is caught, leaving result null after
                    // logging; an IllegalArgumentException from Base64.decode on malformed text
                    // still propagates.
                    result = Resources.fromMessage(ResourcesMessage.parse(Base64.decode(encoded, Base64.DEFAULT)));
                } catch (InvalidProtocolBufferException e) {
                    Log.e("TileService", "Error deserializing Resources payload.", e);
                }
                return result;
            default:
                // Here payload must be a TileService; a missing key reads as 0.
                AlertSettings settings = ((TileService) target).getPreferences();
                StrictMode.ThreadPolicy readPolicy = StrictMode.allowThreadDiskReads();
                int value;
                try {
                    value = settings.prefs.getInt(key, 0);
                } finally {
                    StrictMode.setThreadPolicy(readPolicy);
                }
                return Integer.valueOf(value);
        }
    }
}
