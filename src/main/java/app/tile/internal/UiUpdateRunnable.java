package app.tile.internal;

import android.widget.TextView;

import app.pairing.PairingState;
import io.github.alnetec.torrera.ui.SettingsActivity;

/** Kind 1: shows why the last pairing try failed while the same pairing run still waits for the phone. */
public final class UiUpdateRunnable implements Runnable {
    public SettingsActivity activity;
    public PairingState state;
    public Throwable error;
    public final int kind;

    public UiUpdateRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!state.cancelled && activity.pairingState == state) {
            TextView view = activity.phoneResult;
            view.setText("Still looking for the phone (" + error.getMessage() + "). Keep pairing open on the phone. Retrying…");
        }
    }
}
