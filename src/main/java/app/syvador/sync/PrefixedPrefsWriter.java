/*
 * Copies an entry map into the editor given to transform, putting each value under the owner's
 * prefix followed by the entry's key. SourcePreferences.write fills both fields before handing the
 * writer to Repository.update. Each value must be a String, or the cast fails.
 */
package app.syvador.sync;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

import app.tile.api.Transformer;

import kotlin.Unit;

/** Writes each entry under the key prefix of the owning source. */
public final class PrefixedPrefsWriter implements Transformer {
    public Map entries;
    public SourcePreferences owner;

    @Override
    public Object transform(Object it) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) it;
        Map captured = this.entries;
        SourcePreferences context = this.owner;
        for (Map.Entry entry : (Set<Map.Entry>) captured.entrySet()) {
            String key = (String) entry.getKey();
            edit.putString(context.prefix + key, (String) entry.getValue());
        }
        return Unit.INSTANCE;
    }
}
