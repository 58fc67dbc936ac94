package app.torrera.signin;

import android.widget.CompoundButton;

import io.github.alnetec.torrera.ui.SettingsActivity;

/** Switch handlers of the settings screen; every {@code action} re-reads the settings. */
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Must be set before the first change, because it is used without a null check.
     */
    public SettingsActivity settingsActivity;
    public final int action;

    public SettingsCheckListener(int action) { this.action = action; }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches do the same thing, so the value of action makes no difference here.
        switch (action) {
            case 0: {
                final SettingsActivity activity = settingsActivity;
                // Throws NullPointerException on a null button before the settings are re-read.
                compoundButton.getClass();
                activity.onSettingsChanged();
                return;
            }
            default: {
                final SettingsActivity activity = settingsActivity;
                compoundButton.getClass();
                activity.onSettingsChanged();
                return;
            }
        }
    }
}
