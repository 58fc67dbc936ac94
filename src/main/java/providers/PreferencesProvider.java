package providers;

import android.content.Context;

import io.github.alnetec.torrera.ui.SyvaDorSignInActivity;

import kotlin.jvm.functions.Function0;

/** Lazy preferences of the sign-in screen (kind 1): the pending sign-in, apart from the stored token. */
public final class PreferencesProvider implements Function0 {
    public final int kind;
    public SyvaDorSignInActivity activity;

    public PreferencesProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return activity.getSharedPreferences("syvador-signin", Context.MODE_PRIVATE);
    }
}
