/*
 * Persists the app's Settings as one key per field in a private preferences file named "settings"
 * and rebuilds it from there. load starts from a default Settings and replaces each field whose
 * key is stored, so a fresh install yields the defaults. save writes every field back before
 * returning. Enum fields are stored as their constant names and alsoFrom as comma-joined names, so
 * the two methods must agree on key names and formats.
 */
package app.syvador.sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

import app.data.ShareRegion;
import app.data.GlucoseUnit;
import app.data.NightscoutApi;

/** The settings store: every Settings field in the private "settings" preferences. */
public final class SettingsStore {
    public final SharedPreferences prefs;

    public SettingsStore(Context context) {
        // The application context is used so the store does not hold on to whichever activity or
        // service created it.
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The stored settings; a missing key keeps the default of Settings(). */
    public final Settings load() {
        // Its fields supply the fallback for every key that has never been stored.
        Settings d = new Settings();
        Set<SourceType> alsoFrom = new LinkedHashSet<>();
        // A stored empty string splits into one empty element, which the check below skips, so it
        // gives an empty set; "SHARE,PHONE" gives {SHARE, PHONE} in that order.
        for (String name : prefs.getString("alsoFrom", "").split(",")) {
            if (!name.isEmpty()) {
                // valueOf throws IllegalArgumentException on a stored name that is not a constant,
                // and so does each enum field below.
                alsoFrom.add(SourceType.valueOf(name));
            }
        }
        // Arguments are positional and must follow the Settings constructor's field order;
        // contains() separates a stored empty alsoFrom, which loads as an empty set, from a
        // missing key, which keeps the default set.
        return new Settings(
            SourceType.valueOf(prefs.getString("source", d.source.name())),
            prefs.getString("username", d.username),
            prefs.getString("password", d.password),
            ShareRegion.valueOf(prefs.getString("region", d.region.name())),
            prefs.getString("shareProxy", d.shareProxy),
            prefs.getBoolean("shareDoh", d.shareDoh),
            // Until one is stored, the property torrera.doh points DNS over HTTPS at another server.
            prefs.getString("dohEndpoint", System.getProperty("torrera.doh", d.dohEndpoint)),
            prefs.getString("nightscoutUrl", d.nightscoutUrl),
            prefs.getString("nightscoutToken", d.nightscoutToken),
            NightscoutApi.valueOf(prefs.getString("nightscoutApi", d.nightscoutApi.name())),
            prefs.getString("syvadorAccount", d.syvadorAccount),
            prefs.contains("alsoFrom") ? alsoFrom : d.alsoFrom,
            GlucoseUnit.valueOf(prefs.getString("unit", d.unit.name())),
            prefs.getInt("lowMgdl", d.lowMgdl),
            prefs.getInt("highMgdl", d.highMgdl),
            prefs.getInt("chartHours", d.chartHours),
            prefs.getBoolean("predictionEnabled", d.predictionEnabled),
            prefs.getString("predictorId", d.predictorId),
            prefs.getInt("horizonMinutes", d.horizonMinutes),
            StaleAlert.valueOf(prefs.getString("staleAlert", d.staleAlert.name())),
            prefs.getString("phoneId", d.phoneId));
    }

    public final void save(Settings s) {
        StringBuilder alsoFrom = new StringBuilder();
        for (Object source : s.alsoFrom) {
            // Only the first name is written without a leading comma, so two sources become
            // "SHARE,PHONE", matching the split in load.
            alsoFrom.append(alsoFrom.length() == 0 ? "" : ",").append(((SourceType) source).name());
        }
        // commit writes before returning and its success flag is ignored; a null string value
        // removes its key, so the next load falls back to that field's default.
        prefs.edit()
            .putString("source", s.source.name())
            .putString("username", s.username)
            .putString("password", s.password)
            .putString("region", s.region.name())
            .putString("shareProxy", s.shareProxy)
            .putBoolean("shareDoh", s.shareDoh)
            .putString("dohEndpoint", s.dohEndpoint)
            .putString("nightscoutUrl", s.nightscoutUrl)
            .putString("nightscoutToken", s.nightscoutToken)
            .putString("nightscoutApi", s.nightscoutApi.name())
            .putString("syvadorAccount", s.syvadorAccount)
            .putString("alsoFrom", alsoFrom.toString())
            .putString("unit", s.unit.name())
            .putInt("lowMgdl", s.lowMgdl)
            .putInt("highMgdl", s.highMgdl)
            .putInt("chartHours", s.chartHours)
            .putBoolean("predictionEnabled", s.predictionEnabled)
            .putString("predictorId", s.predictorId)
            .putInt("horizonMinutes", s.horizonMinutes)
            .putString("staleAlert", s.staleAlert.name())
            .putString("phoneId", s.phoneId)
            .commit();
    }
}
