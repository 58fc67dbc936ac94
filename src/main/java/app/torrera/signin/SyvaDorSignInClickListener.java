package app.torrera.signin;

import android.view.View;

import app.data.SyvaDorSession;

import io.github.alnetec.torrera.ui.SyvaDorSignInActivity;

/**
 * Click handler for the SyvaDor sign-in screen. The constructor's action picks the branch: 0
 * resumes a pending sign-in, and any other value abandons sign-in.
 */
public final class SyvaDorSignInClickListener implements View.OnClickListener {
    public final int action;
    public SyvaDorSignInActivity activity;

    public SyvaDorSignInClickListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SyvaDorSignInActivity syvaDorSignInActivity = this.activity;
        switch (action) {
            case 0:
                SyvaDorSession pendingSignIn = syvaDorSignInActivity.loadPendingSignIn();
                // With no pending session the click does nothing.
                if (pendingSignIn != null) {
                    syvaDorSignInActivity.openBrowser(pendingSignIn);
                    return;
                }
                return;
            default:
                // State is reset and the stored sign-in preferences are cleared before the screen
                // closes, so the next visit starts empty.
                syvaDorSignInActivity.resetState();
                syvaDorSignInActivity.getSignInPrefs().edit().clear().apply();
                syvaDorSignInActivity.finish();
                return;
        }
    }
}
