/*
 * Gives one additional source a DataStore over the repository's shared preferences, scoped by its
 * key prefix. write passes the map through a PrefixedPrefsWriter to Repository.update. read
 * prepends the prefix to the key and returns null unless the stored account matches the current
 * source id.
 */
package app.syvador.sync;

import android.content.SharedPreferences;

import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.Map;

import app.data.DataStore;

import kotlin.jvm.internal.Intrinsics;

/** Preferences of an additional source, stored under its own key prefix. */
public final class SourcePreferences implements DataStore {
    public String prefix;
    public Repository repo;
    public Settings settings;
    public SourceType source;

    @Override
    public void write(Map values) {
        Repository contextSnapshotBuilder = this.repo;
        Settings settings = contextSnapshotBuilder.settingsLoader.load();
        List alsoSources = settings.getAlsoFromSources();
        SourceType source = this.source;
        // Settings are reloaded, so a write from a source removed or given a new prefix since this
        // store was built is dropped without notice.
        if (alsoSources.contains(source) && Repository.keyFor(settings, source).equals(this.prefix)) {
            Settings ownSettings = this.settings;
            PrefixedPrefsWriter block = new PrefixedPrefsWriter();
            block.entries = values;
            block.owner = this;
            VarHandle.storeStoreFence();
            contextSnapshotBuilder.update(ownSettings, block);
        }
    }

    @Override
    public String read(String key) {
        SharedPreferences prefs = this.repo.prefs;
        String account = prefs.getString("account", null);
        Settings settings = this.settings;
        // The account check uses the main source id from the settings captured at creation, not
        // the additional source.
        if (Intrinsics.areEqual(account, settings.sourceId(settings.source))) {
            return prefs.getString(this.prefix.concat(key), null);
        }
        return null;
    }
}
