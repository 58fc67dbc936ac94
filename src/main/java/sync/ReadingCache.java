package sync;

import android.content.Context;

import app.syvador.sync.Repository;

/** The readings and other data cached for the current source. */
public final class ReadingCache {
    private final Repository repo;

    public ReadingCache(Context context) {
        repo = new Repository(context);
    }

    /** Forgets all cached data, so the next refresh starts over for the new account. */
    public void clear() {
        repo.prefs.edit().clear().apply();
    }
}
