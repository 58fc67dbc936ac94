package sync;

import android.content.Context;

import app.syvador.sync.ContextSnapshotBuilder;

/** The readings and other data cached for the current source. */
public final class ReadingCache {
    private final ContextSnapshotBuilder repo;

    public ReadingCache(Context context) {
        repo = new ContextSnapshotBuilder(context);
    }

    /** Forgets all cached data, so the next refresh starts over for the new account. */
    public void clear() {
        repo.prefs.edit().clear().apply();
    }
}
