/*
 * Drives the alert settings screen and AlertNotifier under Robolectric. The save test finds the
 * screen's fields by their labels, presses save, and checks the status text, the values in
 * AlertSettings, and a freshly opened screen. The alert tests call send, which hands a short run
 * of readings to AlertNotifier.sendAlert and then counts the entries in the "history" list that
 * AlertSettings keeps in its preferences. A count that stays the same means no new alert was
 * recorded, so each test reads its repeat rule from how that count moves.
 */
package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import app.data.Trend;
import app.data.GlucoseReading;
import app.tile.internal.AlertSettings;
import io.github.alnetec.torrera.ui.GlucoseAlertsActivity;
import java.util.ArrayList;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alert settings screen's save job and the alert job (AlertNotifier) with its repeat rule. */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {
    /**
     * One minute in milliseconds. send spaces its readings 5 * MIN apart.
     */
    static final long MIN = 60_000L;
    Application app;
    AlertSettings store;
    NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test, because the alert tests read the posted notifications back
        // from this manager.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        store = new AlertSettings(app);
        manager = app.getSystemService(NotificationManager.class);
    }

    /**
     * Depth-first search that returns the first view of the given type whose content description
     * or text equals text. Fields are found by their label string, and buttons by their caption.
     */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text.equals(v.getContentDescription()) || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // The instanceof check is part of the loop condition, so a leaf view ends the search at
        // once and returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    static EditText field(GlucoseAlertsActivity a, String label) {
        return find(a.getWindow().getDecorView(), EditText.class, label);
    }

    @Test
    public void saveJobChecksRangesAndKeepsValues() {
        // Rapid fall is set to 80 and urgent low to 90. Because 90 is outside 40–70, the status
        // shows the range message and the stored urgent low is still 54.
        GlucoseAlertsActivity a = Robolectric.buildActivity(GlucoseAlertsActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        field(a, "Rapid fall: glucose at or below (mg/dL)").setText("80");
        field(a, "Urgent low at or below (mg/dL)").setText("90");
        find(root, Button.class, "Save warnings").performClick();
        assertTrue(a.statusView.getText().toString().startsWith("Use urgent low 40–70;"));
        assertEquals(54, store.load().urgentLowMgdl);

        // With urgent low back in range at 60, the same save succeeds.
        field(a, "Urgent low at or below (mg/dL)").setText("60");
        field(a, "High above (mg/dL)").setText("250");
        find(root, Button.class, "Save warnings").performClick();
        assertTrue(a.statusView.getText().toString().startsWith("Saved. "));

        // A second, separate screen shows all three saved values, so the save outlives the screen
        // that made it.
        GlucoseAlertsActivity b = Robolectric.buildActivity(GlucoseAlertsActivity.class).setup().get();
        assertEquals("80", field(b, "Rapid fall: glucose at or below (mg/dL)").getText().toString());
        assertEquals("60", field(b, "Urgent low at or below (mg/dL)").getText().toString());
        assertEquals("250", field(b, "High above (mg/dL)").getText().toString());
    }

    /** Readings 5 minutes apart ending at time t; returns the history length after the alert check. */
    int send(long t, int... mgdl) throws Exception {
        ArrayList<GlucoseReading> readings = new ArrayList<>();
        for (int i = 0; i < mgdl.length; i++) {
            readings.add(new GlucoseReading(t - 5 * MIN * (mgdl.length - 1 - i), mgdl[i], Trend.Flat));
        }
        AlertNotifier.INSTANCE.sendAlert(app, "NIGHTSCOUT:", false, readings, null);
        // The default "[]" gives 0 while nothing has been recorded yet.
        return new JSONArray(store.prefs.getString("history", "[]")).length();
    }

    @Test
    public void urgentLowPostsOnceAndClearsWithoutAlert() throws Exception {
        // Alerts stay off unless the "enabled" preference is true, so each alert test sets it
        // first.
        store.prefs.edit().putBoolean("enabled", true).commit();
        long now = System.currentTimeMillis();
        // The first urgent low adds one history entry and posts notification 31 on the danger
        // channel. Tapping that notification opens the alert settings screen.
        assertEquals(1, send(now, 70, 50));
        Notification n = shadowOf(manager).getNotification(31);
        assertEquals("glucose_danger_alerts", n.getChannelId());
        assertEquals("Urgent low glucose", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("50 mg/dL. Check glucose now"));
        assertEquals(GlucoseAlertsActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // The same readings again add no entry, and the very same Notification object is still
        // posted, so nothing was reposted.
        assertEquals(1, send(now, 70, 50));
        assertSame(n, shadowOf(manager).getNotification(31));

        // A single 120 reading a minute later cancels notification 31 and leaves the history at 1,
        // so clearing an alert records nothing.
        assertEquals(1, send(now + MIN, 120));
        assertNull(shadowOf(manager).getNotification(31));
    }

    @Test
    public void repeatsOnEscalationOrAfterInterval() throws Exception {
        store.prefs.edit().putBoolean("enabled", true).commit();
        // t starts eight minutes in the past. The high of 250 is recorded (1), and 260 a minute
        // later is not (still 1).
        long t = System.currentTimeMillis() - 8 * MIN;
        assertEquals(1, send(t, 250));
        assertEquals(1, send(t + MIN, 260));
        // a rapid fall after a high is an escalation
        assertEquals(2, send(t + 2 * MIN, 110, 100, 90));
        // Sending the same fall again is neither an escalation nor past the interval, so nothing
        // new is recorded.
        assertEquals(2, send(t + 3 * MIN, 110, 100, 90));
        // the repeat interval (15 min) has passed since the last post
        store.prefs.edit().putLong("sent", System.currentTimeMillis() - 15 * MIN).commit();
        // The older "sent" time alone lets the unchanged fall be recorded again (3).
        assertEquals(3, send(t + 4 * MIN, 110, 100, 90));
        // An urgent low of 50 after the rapid fall is recorded at once (4).
        assertEquals(4, send(t + 5 * MIN, 50));
        // A deeper low of 45 a minute later adds nothing, so a lower value at the same level does
        // not count as an escalation.
        assertEquals(4, send(t + 6 * MIN, 45));
    }
}
