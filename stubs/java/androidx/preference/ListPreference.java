// Stand-in for androidx.preference.ListPreference: only what the app calls.
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    public ListPreference(Context context) {
        super(context);
    }
}
