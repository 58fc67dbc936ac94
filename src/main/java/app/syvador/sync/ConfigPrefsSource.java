/*
 * Stores the main source's values in the repository's preferences. write wraps the map in a
 * ConfigUpdate(2) and passes it to Repository.update with the captured settings. read returns a
 * stored key only while the stored account equals the current source id.
 */
package app.syvador.sync;

import android.content.SharedPreferences;

import java.lang.invoke.VarHandle;
import java.util.Map;

import app.glucose.ConfigUpdate;

import app.data.DataStore;

import kotlin.jvm.internal.Intrinsics;

/** Preferences of the main source, stored without a key prefix. */
public final class ConfigPrefsSource implements DataStore {
    public Repository repo;
    public Settings settings;

    @Override
    public void write(Map values) {
        Repository contextSnapshotBuilder = this.repo;
        Settings settings = this.settings;
        ConfigUpdate block = new ConfigUpdate(2);
        block.values = values;
        VarHandle.storeStoreFence();
        contextSnapshotBuilder.update(settings, block);
    }

    @Override
    public String read(String key) {
        SharedPreferences prefs = this.repo.prefs;
        String account = prefs.getString("account", null);
        Settings settings = this.settings;
        // If the account differs, null is returned, even when a value is still stored under the
        // key.
        if (Intrinsics.areEqual(account, settings.sourceId(settings.source))) {
            return prefs.getString(key, null);
        }
        return null;
    }
}
