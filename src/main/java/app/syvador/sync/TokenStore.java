/*
 * Keeps the SyvaDor token as JSON under "token" in the "syvador" preferences file of the
 * application context. Saves hold the shared LOCK and use commit, so they write synchronously.
 * Saving a null token stores null, which removes the key.
 */
package app.syvador.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.SyvaDorToken;

import app.support.Formatters;

/** The SyvaDor token, kept in its own private preferences file. */
public final class TokenStore {
    public static final Object LOCK = new Object();
    public final SharedPreferences prefs;

    public TokenStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("syvador", Context.MODE_PRIVATE);
    }

    public SyvaDorToken loadToken() {
        return Formatters.parseToken(prefs.getString("token", null));
    }

    public void saveToken(SyvaDorToken token) {
        synchronized (LOCK) {
            prefs.edit().putString("token", token != null ? token.toJson() : null).commit();
        }
    }
}
