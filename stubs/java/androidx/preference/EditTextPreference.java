// Stand-in for androidx.preference.EditTextPreference: only what the app calls.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    public EditTextPreference(Context context) {
        super(context);
    }
}
