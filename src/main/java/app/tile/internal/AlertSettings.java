/*
 * Wraps a private SharedPreferences store that holds glucose alert settings and per-account state.
 * An instance comes either from the Context constructor, which uses a fixed store name, or from
 * open, which takes a service and a store name and briefly allows disk reads under StrictMode.
 * load builds a GlucoseAlertSettings from the stored keys, applying defaults and range checks.
 * updateAccount clears per-account keys when the hashed account changes, and putInt and remove
 * each write a single key asynchronously.
 */
package app.tile.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import app.data.GlucoseAlertSettings;
import java.nio.charset.StandardCharsets;
import common.Internal;

import java.io.IOException;
import java.lang.invoke.VarHandle;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AlertSettings {
    /**
     * Public and mutable so that open can assign it after the no-arg constructor; PrefsReader also
     * reads it directly.
     */
    public SharedPreferences prefs;

    /**
     * Opens the fixed "glucose-alerts" store without relaxing StrictMode, unlike open.
     */
    public AlertSettings(Context ctx) {
        prefs = ctx.getSharedPreferences("glucose-alerts", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when getSharedPreferences yields null; the previous thread policy is restored
     * in finally even if the lookup throws.
     */
    public static AlertSettings open(TileService service, String prefsName) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            SharedPreferences prefs = service.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (prefs != null) {
                AlertSettings alertSettings = new AlertSettings();
                alertSettings.prefs = prefs;
                // The fence keeps the prefs store ordered before the instance is handed to other
                // threads.
                VarHandle.storeStoreFence();
                return alertSettings;
            } else {
                return null;
            }
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * The raw account string is not written; only its SHA-256 digest is stored, as 64 lower-case
     * hex characters (32 bytes at two digits each). account must be non-null because getBytes is
     * called on it.
     */
    public void updateAccount(String account) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(account.getBytes(StandardCharsets.UTF_8));
        // Lower-case hex of the SHA-256 digest
        StringBuilder hexBuilder = new StringBuilder();
        for (byte b : hash) {
            // %02x pads each byte to two digits, e.g. 0x0a gives "0a", and the byte -1 formats as
            // "ff".
            hexBuilder.append(String.format("%02x", b));
        }
        String hashHex = hexBuilder.toString();

        // A repeated call with the same account finds a matching hash and writes nothing; on a
        // change, apply queues the edit and returns before it reaches disk.
        if (!hashHex.equals(prefs.getString("account", ""))) {
            // Account changed: drop the state stored for the previous account
            prefs.edit()
                    .putString("account", hashHex)
                    .remove("reading")
                    .remove("sent")
                    .remove("kind")
                    .remove("history")
                    .apply();
        }
    }

    /**
     * Missing keys fall back to the defaults shown, and every default passes the checks below:
     * urgent 54 lies in 40..70 and is not above low 90, which is under 121; fall 2.0 is within
     * 0.5..5.0; high 220, forecast 20 and repeat 15 are each inside their ranges.
     */
    public GlucoseAlertSettings load() {
        GlucoseAlertSettings alertSettings = new GlucoseAlertSettings();

        alertSettings.enabled = prefs.getBoolean("enabled", false);
        alertSettings.lowEnabled = prefs.getBoolean("low", true);
        alertSettings.highEnabled = prefs.getBoolean("high", true);
        alertSettings.lowMgdl = prefs.getInt("lowMgdl", 90);
        alertSettings.urgentLowMgdl = prefs.getInt("urgent", 54);
        alertSettings.fallMgdlPerMinute = prefs.getFloat("fall", 2.0f);
        alertSettings.highMgdl = prefs.getInt("highMgdl", 220);
        alertSettings.forecastMinutes = prefs.getInt("forecast", 20);
        alertSettings.repeatMinutes = prefs.getInt("repeat", 15);

        // Reject stored values outside the supported ranges
        boolean valid = 40 <= alertSettings.urgentLowMgdl && alertSettings.urgentLowMgdl < 71
                && alertSettings.urgentLowMgdl <= alertSettings.lowMgdl && alertSettings.lowMgdl < 121
                && Math.abs(alertSettings.fallMgdlPerMinute) <= Double.MAX_VALUE
                && 0.5 <= alertSettings.fallMgdlPerMinute && alertSettings.fallMgdlPerMinute <= 5.0
                && 180 <= alertSettings.highMgdl && alertSettings.highMgdl < 351
                && 5 <= alertSettings.forecastMinutes && alertSettings.forecastMinutes < 31
                && 5 <= alertSettings.repeatMinutes && alertSettings.repeatMinutes < 61;
        // The int bounds are half-open, so lowMgdl 120 passes and 121 fails. The fall range
        // 0.5..5.0 is inclusive, the abs test rejects infinity, and a NaN rate fails because every
        // comparison with NaN is false.
        if (!valid) {
            Internal.failRequirement("Failed requirement.");
            return null;
        }
        // The fence orders the field writes before the object is returned to callers.
        VarHandle.storeStoreFence();

        return alertSettings;
    }

    /**
     * Disk writes are allowed only around this single edit, and apply queues the write without
     * waiting for disk.
     */
    public void putInt(String key, int newValue) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        try {
            prefs.edit()
                    .putInt(key, newValue)
                    .apply();
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Uses the same relax-then-restore StrictMode pattern as putInt to drop one key.
     */
    public void remove(String key) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        try {
            prefs.edit()
                    .remove(key)
                    .apply();
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Used by open, which assigns prefs itself; until then prefs stays null.
     */
    public AlertSettings() {
    }
}
