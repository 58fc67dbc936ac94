/*
 * Pins Formatters.selectAlert against a fixed clock. Each case builds readings at exact ages
 * before NOW, an optional one-point forecast, and the alert settings from settings, then asserts
 * which AlertKind is chosen, if any. The cases step a value one unit either side of each
 * configured edge, which shows which comparisons include the edge.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.data.AlertKind;
import app.data.Trend;
import app.data.GlucoseAlert;
import app.data.GlucoseAlertSettings;
import app.data.GlucoseReading;
import app.data.PredictedPoint;
import app.data.Prediction;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** Edges of the alert selection: thresholds, fall rate, freshness and the forecast look ahead. */
public class SelectAlertTest {
    /**
     * A fixed time in epoch milliseconds, passed to selectAlert as now, so the outcome never
     * depends on the real clock.
     */
    static final long NOW = 1_700_000_000_000L;
    static final long MIN = 60_000L;

    static GlucoseAlertSettings settings() {
        GlucoseAlertSettings s = new GlucoseAlertSettings();
        s.enabled = s.lowEnabled = s.highEnabled = true;
        // Low 90, urgent low 54, fall rate 2 mg/dL per minute, high 220 and look-ahead 20 minutes.
        s.lowMgdl = 90; s.urgentLowMgdl = 54; s.fallMgdlPerMinute = 2.0; s.highMgdl = 220;
        s.forecastMinutes = 20; s.repeatMinutes = 15;
        return s;
    }

    /** Readings every 5 minutes ending at NOW - ageMin, oldest first. */
    static ArrayList<GlucoseReading> readings(long ageMin, int... mgdl) {
        // For readings(0, 110, 100, 90) the times are NOW - 10, NOW - 5 and NOW minutes.
        ArrayList<GlucoseReading> list = new ArrayList<>();
        for (int i = 0; i < mgdl.length; i++) {
            list.add(new GlucoseReading(NOW - (ageMin + 5L * (mgdl.length - 1 - i)) * MIN, mgdl[i], Trend.Flat));
        }
        return list;
    }

    static Prediction forecast(long minutesAhead, double mgdl) {
        Prediction p = new Prediction();
        p.modelId = "linear";
        p.points = new ArrayList<>(Arrays.asList(new PredictedPoint(NOW + minutesAhead * MIN, mgdl)));
        return p;
    }

    /**
     * Returns null when no alert is selected.
     */
    static AlertKind kind(ArrayList<GlucoseReading> r, Prediction p, GlucoseAlertSettings s) {
        GlucoseAlert a = Formatters.selectAlert(r, p, s, NOW);
        return a == null ? null : a.kind;
    }

    @Test
    public void thresholdsAndFreshness() {
        GlucoseAlertSettings s = settings();
        // 54 is urgent low and 55 is not, so that edge is inclusive; a flat 55 raises nothing even
        // though it is below lowMgdl.
        assertEquals(AlertKind.URGENT_LOW, kind(readings(0, 55, 54), null, s));
        assertNull(kind(readings(0, 55, 55), null, s));
        // The high edge is strict: 221 alerts and 220 does not.
        assertEquals(AlertKind.HIGH, kind(readings(0, 221), null, s));
        assertNull(kind(readings(0, 220), null, s));
        // exactly 10 minutes old still counts, older does not
        assertEquals(AlertKind.URGENT_LOW, kind(readings(10, 50), null, s));
        assertNull(kind(readings(11, 50), null, s));
        // Turning off either switch silences even an urgent 50.
        s.lowEnabled = false;
        assertNull(kind(readings(0, 50), null, s));
        s.lowEnabled = true;
        s.enabled = false;
        assertNull(kind(readings(0, 50), null, s));
    }

    @Test
    public void fallRateOverTwelveMinutes() {
        GlucoseAlertSettings s = settings();
        // 20 mg/dL over 10 minutes = 2.0/min at the low threshold
        GlucoseAlert a = Formatters.selectAlert(readings(0, 110, 100, 90), null, s, NOW);
        // The latest 90 equals lowMgdl and the rate equals fallMgdlPerMinute, so both checks
        // include the edge; the alert carries the latest reading's value and time.
        assertEquals(AlertKind.FALLING_LOW, a.kind);
        assertEquals(90, a.mgdl);
        assertEquals(NOW, a.readingTime);
        // 109 down to 90 is 1.9 per minute, below the rate; 111 down to 91 has the rate but ends
        // above 90.
        assertNull(kind(readings(0, 109, 100, 90), null, s));
        assertNull(kind(readings(0, 111, 101, 91), null, s));
        // the reading 15 minutes back is outside the 12-minute window
        assertEquals(AlertKind.FALLING_LOW, kind(readings(0, 300, 110, 100, 90), null, s));
        // With the 300 outside the window, 91 down to 90 over ten minutes is far below the rate.
        assertNull(kind(readings(0, 300, 91, 90, 90), null, s));
    }

    @Test
    public void forecastWithinLookAhead() {
        GlucoseAlertSettings s = settings();
        // A forecast of 54 exactly 20 minutes ahead is inside the look-ahead and gives a predicted
        // FALLING_LOW, although the current 120 alone would raise nothing.
        GlucoseAlert a = Formatters.selectAlert(readings(0, 120), forecast(20, 54), s, NOW);
        assertEquals(AlertKind.FALLING_LOW, a.kind);
        assertTrue(a.predicted);
        // One minute beyond the look-ahead, even 40 is ignored.
        assertNull(kind(readings(0, 120), forecast(21, 40), s));
        // Forecast highs keep the same strict 220 edge, and describe marks them as predicted.
        a = Formatters.selectAlert(readings(0, 200), forecast(20, 221), s, NOW);
        assertEquals("High glucose predicted", a.describe());
        assertNull(kind(readings(0, 200), forecast(20, 220), s));
    }
}
