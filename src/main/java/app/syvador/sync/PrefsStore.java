package app.syvador.sync;

import android.content.SharedPreferences;

import java.util.Base64;
import java.util.Objects;

import security.SecureRandomHolder;

/** Reads the watch id and the phone pairing from SharedPreferences. */
public final class PrefsStore {
    public SharedPreferences prefs;

    /** The stored watch id, or a new random one that is saved on first use. */
    public final byte[] getWatchId() {
        SharedPreferences sharedPreferences = this.prefs;
        String storedId = sharedPreferences.getString("watchId", null);
        // A stored value that is not valid Base64 makes decode throw IllegalArgumentException
        // instead of a new id being made.
        byte[] storedIdBytes = storedId != null ? Base64.getDecoder().decode(storedId) : null;
        if (storedIdBytes != null) {
            return storedIdBytes;
        }
        byte[] watchId = new byte[16];
        SecureRandomHolder.RANDOM.nextBytes(watchId);
        // apply() writes asynchronously, but later reads on this SharedPreferences see the new
        // value at once. The id therefore stays the same after first use.
        sharedPreferences.edit().putString("watchId", Base64.getEncoder().encodeToString(watchId)).apply();
        return watchId;
    }

    /** The stored phone pairing, or null while no key is saved. */
    public final PairingInfo getPhoneSettings() {
        SharedPreferences sharedPreferences = this.prefs;
        // Only "key" decides whether a pairing exists. Missing phoneId, phoneName or address
        // values become empty strings.
        String key = sharedPreferences.getString("key", null);
        if (key == null) {
            return null;
        }
        return new PairingInfo(
            Objects.requireNonNull(sharedPreferences.getString("phoneId", "")),
            Objects.requireNonNull(sharedPreferences.getString("phoneName", "")),
            Objects.requireNonNull(sharedPreferences.getString("address", "")),
            Objects.requireNonNull(Base64.getDecoder().decode(key))
        );
    }
}
