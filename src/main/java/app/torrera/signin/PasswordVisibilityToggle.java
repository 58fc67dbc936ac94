package app.torrera.signin;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import io.github.alnetec.torrera.R;

import kotlin.ranges.RangesKt;

/** Shows or hides the text of a password field. */
public final class PasswordVisibilityToggle implements View.OnClickListener {
    public EditText passwordField;
    public ImageButton toggleButton;

    @Override
    public final void onClick(View view) {
        final EditText passwordField = this.passwordField;
        final ImageButton toggleButton = this.toggleButton;
        // Anything but visible password text (145) switches to visible; visible switches back to hidden (129).
        boolean showing = passwordField.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The cursor is saved first because setInputType can move it. coerceIn clamps it into
        // 0..length.
        int position = passwordField.getSelectionEnd();
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | (showing ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // A password input type switches the field to monospace, so the default typeface is set
        // back after each switch.
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setSelection(RangesKt.coerceIn(position, 0, passwordField.length()));
        // The icon and label show what the next tap will do.
        toggleButton.setImageResource(showing ? R.drawable.ic_visibility_off : R.drawable.ic_visibility);
        toggleButton.setContentDescription(showing ? "Hide" : "Show");
    }
}
