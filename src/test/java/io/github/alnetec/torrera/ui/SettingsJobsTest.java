/*
 * Exercises SettingsActivity end to end. Controls are found by their visible text with find and
 * clicked as a user would. The result is read back both from a freshly loaded SettingsStore and
 * from a second activity instance that loads the saved form. saveAndTest clicks the button and
 * polls while the result line still reads "Testing…", so it returns the final message of the test
 * run. ForecastJobsTest also uses find to reach buttons on other screens.
 */
package io.github.alnetec.torrera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import app.data.ShareRegion;
import app.data.NightscoutApi;
import app.syvador.sync.SourceType;
import app.syvador.sync.SettingsStore;
import app.syvador.sync.Settings;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import servers.NightscoutStandIn;

/** The settings screen: the form through the settings store, and "Save & test" with its result line. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Depth-first search for the first view of the given type whose text equals text exactly,
     * returning null when there is none; the type must be TextView or a subclass, because the text
     * is read through a TextView cast.
     */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && text.equals(((TextView) v).getText().toString())) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Searches any TextView by its text, so radio buttons, check boxes and plain buttons are all
     * reached the same way.
     */
    static void click(SettingsActivity a, String text) {
        find(a.getWindow().getDecorView(), TextView.class, text).performClick();
    }

    static String saveAndTest(SettingsActivity a) throws InterruptedException {
        click(a, "Save & test");
        // Waits up to 1000 rounds of 10 ms while the line still reads "Testing…"; if the text is
        // already something else right after the click, the loop ends at once.
        for (int i = 0; i < 1000 && a.result.getText().toString().equals("Testing…"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return a.result.getText().toString();
    }

    @Test
    public void formRoundTripsThroughTheSettingsStore() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Choosing this source shows its own section and hides the Nightscout one; the hidden
        // Nightscout fields are filled anyway to prove they are saved too.
        click(a, "Dexcom Share");
        assertEquals(View.VISIBLE, a.shareSection.getVisibility());
        assertEquals(View.GONE, a.nightscoutSection.getVisibility());
        a.username.setText("ann");
        a.password.setText("secret");
        click(a, "US");
        a.shareProxy.setText("10.0.2.2:3128");
        a.nightscoutUrl.setText("https://ns.example");
        a.nightscoutToken.setText("tok");
        click(a, "API v3");
        // Each click toggles a check box away from its default, so both saved flags below come out
        // set.
        click(a, "Show forecast");
        click(a, "Insulin and carbs also from Nightscout");
        click(a, "Save");
        assertEquals("Saved.", a.result.getText().toString());

        Settings s = new SettingsStore(a).load();
        assertEquals(SourceType.SHARE, s.source);
        assertEquals(ShareRegion.US, s.region);
        assertEquals(NightscoutApi.V3, s.nightscoutApi);
        assertEquals("ann|secret|10.0.2.2:3128|https://ns.example|tok", s.username + "|" + s.password + "|" + s.shareProxy + "|" + s.nightscoutUrl + "|" + s.nightscoutToken);
        assertTrue(s.predictionEnabled);
        assertEquals(Collections.singleton(SourceType.NIGHTSCOUT), s.alsoFrom);
        // fields the screen does not show keep their values
        assertEquals(new Settings().dohEndpoint, s.dohEndpoint);
        assertEquals(new Settings().unit, s.unit);

        // A second activity built from the store must show the saved choices.
        SettingsActivity b = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("SHARE", SettingsActivity.selectedValue(b.sourceGroup));
        assertEquals("US", SettingsActivity.selectedValue(b.regionGroup));
        assertEquals("V3", SettingsActivity.selectedValue(b.nightscoutApi));
        assertEquals("secret", b.password.getText().toString());
        assertTrue(find(b.getWindow().getDecorView(), CheckBox.class, "Insulin and carbs also from Nightscout").isChecked());
    }

    @Test
    public void saveAndTestShowsTheResultLine() throws Exception {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(a, "Nightscout");
        // With no URL the test reports the missing field as its result.
        assertEquals("⚠ Enter the Nightscout URL in Settings", saveAndTest(a));
        // A local server on a free port that answers with an empty JSON object; finally stops it
        // even when an assert fails.
        NightscoutStandIn empty = new NightscoutStandIn("{}", null).start(0);
        try {
            a.nightscoutUrl.setText("http://127.0.0.1:" + empty.port());
            assertEquals("Connected, but no readings in the last 24 h", saveAndTest(a));
        } finally {
            empty.stop();
        }

        click(a, "Demo");
        String ok = saveAndTest(a);
        // The OK line includes a value in mmol/L, and the same click saves the source as DEMO.
        assertTrue(ok, ok.startsWith("OK: ") && ok.contains(" mmol/L, "));
        assertEquals(SourceType.DEMO, new SettingsStore(a).load().source);
    }
}
