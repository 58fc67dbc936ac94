package app.torrera.signin;

import android.widget.RadioGroup;

import io.github.alnetec.torrera.ui.SettingsActivity;

/** Re-reads the settings whenever a radio choice changes. */
public final class SourceSelectionListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Must be set before the first change.
     */
    public SettingsActivity settingsActivity;

    public SourceSelectionListener() {}

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        final SettingsActivity activity = settingsActivity;
        // Throws NullPointerException on a null group before the settings are re-read.
        radioGroup.getClass();
        activity.onSettingsChanged();
    }
}
