/*
 * Checks what MainActivity shows: a fresh install renders demo data and schedules a refresh alarm,
 * and renderState picks the value colour, age text, therapy line and source line from a
 * GlucoseState. await polls a condition while draining the main looper. state builds a one-reading
 * state, so each case differs only in source, age, value, treatments and error.
 */
package io.github.alnetec.torrera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.Trend;
import app.data.EventMarker;
import app.data.GlucoseReading;
import app.syvador.sync.SourceType;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.Settings;
import io.github.alnetec.torrera.data.RefreshReceiver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Polls done every 20 ms and drains the main looper each time so that results posted there get
     * handled; after 20 seconds it fails with "timed out".
     */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void freshInstallShowsDemoDataAndArmsTheRefresh() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The source line reads "Refreshing" while the first load runs; waiting for it to change
        // lets the demo data arrive before the asserts.
        await(() -> !main.sourceView.getText().toString().startsWith("Refreshing"));
        assertEquals("Demo data", main.sourceView.getText().toString());
        assertTrue(main.valueView.getText().toString(), main.valueView.getText().toString().matches("\\d+\\.\\d \\S"));
        assertTrue(main.statusView.getText().toString(), main.statusView.getText().toString().matches("\\d+(\\.\\d)? mmol/L  ·  (now|\\dm ago)"));
        assertNotNull(main.chartView.getDrawable());
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        // The next scheduled alarm's PendingIntent must target RefreshReceiver.
        assertEquals(RefreshReceiver.class.getName(),
            shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Builds a state holding one reading that is readingAge milliseconds old; the copied Settings
     * keep their defaults except for the source and the final flags argument.
     */
    private static GlucoseState state(SourceType source, long readingAge, int mgdl, List treatments, String error) {
        Settings settings = Settings.copy(new Settings(), source, null, null, null, null, false, null, null, null, null, null, null, null, false, null, null, null, 2097150);
        ArrayList readings = new ArrayList();
        readings.add(new GlucoseReading(System.currentTimeMillis() - readingAge, mgdl, Trend.Flat));
        return new GlucoseState(settings, readings, null, error, 0L, treatments, null, null, Collections.emptyList(), null);
    }

    @Test
    public void colourLimitsStaleGreyAndJoinedLines() {
        // Only create() runs, without the later lifecycle steps that setup() adds, so the screen
        // shows what the renderState calls below pass in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.renderState(state(SourceType.DEMO, 0, 70, Collections.emptyList(), null));
        // 70 gets one colour and 69 another, which fixes the low edge between them; 181 gets a
        // third.
        assertEquals(0xFF4FBF85, main.valueView.getCurrentTextColor());
        main.renderState(state(SourceType.DEMO, 0, 69, Collections.emptyList(), null));
        assertEquals(0xFFF0525A, main.valueView.getCurrentTextColor());
        main.renderState(state(SourceType.DEMO, 0, 181, Collections.emptyList(), null));
        assertEquals(0xFFF2C94C, main.valueView.getCurrentTextColor());
        // Older than ten minutes is grey whatever the value; the age reads in hours and minutes.
        main.renderState(state(SourceType.NIGHTSCOUT, 65 * 60000L, 120, Collections.singletonList(
            new EventMarker(System.currentTimeMillis() - 30 * 60000L, 1.5, 0.0, null, null, null, false)), "Can't connect"));
        assertEquals(0xFF9AA3A8, main.valueView.getCurrentTextColor());
        // 120 mg/dL divided by about 18 is 6.7 mmol/L, and 65 minutes reads as 1h 5m.
        assertEquals("6.7 mmol/L  ·  1h 5m ago", main.statusView.getText().toString());
        assertEquals("Bolus 1.5 U  ·  30m ago", main.therapyView.getText().toString());
        // The error goes on its own line after a warning sign, and none of the null settings
        // fields may leak the text "null" into the line.
        assertEquals("Nightscout · API v1\n⚠ Can't connect", main.sourceView.getText().toString());
        assertFalse(main.sourceView.getText().toString().contains("null"));
    }
}
