/*
 * Checks the complication services two ways. End to end, ComplicationHost.show takes a service
 * class and a requested type, and its text report is matched. Directly, each service's buildData
 * is called with hand-made GlucoseState values. state builds those values around one reading two
 * minutes before now, and shown reads back text, title and content description in that order so
 * they compare as a list. The first test relies on demo data and on the "cache" preferences it
 * fills, which the loop and treatment services read.
 */
package io.github.alnetec.torrera.complications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.data.Trend;
import app.data.EventMarker;
import app.data.GlucoseReading;
import app.data.LoopStatus;
import app.data.PredictedPoint;
import app.data.Prediction;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.Settings;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationDataBuilder;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.NoDataComplicationData;
import format.Formatters;
import io.github.alnetec.torrera.ComplicationHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A watch face asking the five complication services for data, and the text rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ComplicationJobsTest {
    /**
     * One minute in milliseconds; ages below are now minus whole minutes, sometimes minus 30 s
     * more to land between two minute counts.
     */
    static final long MIN = 60_000L;
    /**
     * Set when the test instance is created, so every state and expected age in one test shares
     * one reference time.
     */
    final long now = System.currentTimeMillis();

    GlucoseState state(LoopStatus loop, Prediction prediction, List treatments) {
        // One reading of 126 with a flat trend, two minutes old; the ArrayList copy is mutable
        // where List.of alone would not be.
        ArrayList readings = new ArrayList(List.of(new GlucoseReading(now - 2 * MIN, 126, Trend.Flat)));
        return new GlucoseState(new Settings(), readings, prediction, null, now, treatments, loop, null, List.of(), null);
    }

    static String[] shown(ComplicationData data) {
        // The cast holds only for data that has text fields, so call this only on answers that are
        // not no-data.
        ComplicationDataBuilder d = (ComplicationDataBuilder) data;
        return new String[]{read(d.text), read(d.title), read(d.contentDescription)};
    }

    static String read(ComplicationText t) {
        // The text is resolved at the current time, as a watch face does when drawing, so
        // time-dependent texts give their value for now.
        return t == null ? null : t.textContent.text.getTextAt(System.currentTimeMillis()).toString();
    }

    @Test
    public void watchFaceGetsEachServiceDataOnDemoData() throws Exception {
        // Demo readings and forecast come from the snapshot.
        String tap = "\n  tap: opens io.github.alnetec.torrera.ui.MainActivity";
        String value = ComplicationHost.show(GlucoseValueComplicationService.class, 4);
        // The regexes expect SHORT_TEXT for type 4, LONG_TEXT for 5 and SMALL_IMAGE for 8; the
        // title is the reading's age, a digit with "m" or "Now".
        assertTrue(value, value.matches("(?s).*: SHORT_TEXT\n  text: \\d+\\.\\d \\S+\n  title: (\\dm|Now)\n  description: Glucose \\d+\\.\\d mmol/L" + tap));
        value = ComplicationHost.show(GlucoseValueComplicationService.class, 5);
        assertTrue(value, value.matches("(?s).*: LONG_TEXT\n  text: \\d+\\.\\d mmol/L \\S+\n  title: (\\dm|Now).*" + tap));
        value = ComplicationHost.show(GlucoseChartComplicationService.class, 8);
        // The back-reference \1 requires the image's width and height to be equal.
        assertTrue(value, value.matches("(?s).*: SMALL_IMAGE\n  description: Glucose chart\n  image: (\\d+)x\\1 px" + tap));
        value = ComplicationHost.show(PredictionComplicationService.class, 4);
        assertTrue(value, value.matches("(?s).*: SHORT_TEXT\n  text: \\d+\\.\\d\n  title: 30m\n  description: Forecast .* in 30 minutes" + tap));
        assertTrue(ComplicationHost.show(PredictionComplicationService.class, 5).contains("LONG_TEXT\n  text: in 30m: "));
        // A type the service lacks gets the no-data answer.
        assertTrue(ComplicationHost.show(GlucoseChartComplicationService.class, 4).endsWith("nothing (no data)"));
        // Loop status and treatments come from a source's cache.
        Settings nightscout = Settings.copy(new Settings(), app.syvador.sync.SourceType.NIGHTSCOUT, null, null, null, null, false, null,
                "http://127.0.0.1:1", null, null, null, null, null, false, null, null, null, 2097150 & ~128);
        // The saved settings make this source the active one; the "account" value below is its
        // sourceId, which ties the cached loop and treatments to it.
        new app.syvador.sync.SettingsStore(RuntimeEnvironment.getApplication()).save(nightscout);
        RuntimeEnvironment.getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE).edit()
                .putString("account", nightscout.sourceId(nightscout.source))
                .putString("loop", Formatters.formatLoop(new LoopStatus(now - 5 * MIN - 30_000L, 1.5, 20.0, 0)))
                .putString("treatments", Formatters.formatTreatments(List.of(new EventMarker(now - 10 * MIN - 30_000L, 1.25, 30, null, null, null, false))))
                .commit();
        // Loop status 5 min 30 s old: the short form shows IOB as text and COB as title, and the
        // long form gives the age as "6m".
        assertTrue(ComplicationHost.show(LoopComplicationService.class, 4).contains("SHORT_TEXT\n  text: 1.5U\n  title: 20g\n"));
        assertTrue(ComplicationHost.show(LoopComplicationService.class, 5).contains("LONG_TEXT\n  text: IOB 1.5U  COB 20g\n  title: 6m\n"));
        // The bolus is 10 min 30 s old: the short title says "11m" while the long text says "10m".
        assertTrue(ComplicationHost.show(TreatmentComplicationService.class, 4).contains("SHORT_TEXT\n  text: 1.25U\n  title: 11m\n"));
        assertTrue(ComplicationHost.show(TreatmentComplicationService.class, 5).contains("LONG_TEXT\n  text: 1.25U 10m  30g 10m\n  title: Bolus, carbs\n"));
        // The loop service has no type 8 answer, just as the chart service has none for type 4.
        assertTrue(ComplicationHost.show(LoopComplicationService.class, 8).endsWith("nothing (no data)"));
    }

    @Test
    public void loopIgnoresOldStatusAndTitlesByWhatIsThere() {
        LoopComplicationService s = Robolectric.setupService(LoopComplicationService.class);
        // A status 31 min old gives no data while one 29 min 30 s old is shown with the age "30m",
        // so the cutoff lies between them.
        assertTrue(s.buildData(4, state(new LoopStatus(now - 31 * MIN, 1.5, 20.0, 0), null, List.of())) instanceof NoDataComplicationData);
        LoopStatus both = new LoopStatus(now - 29 * MIN - 30_000L, 1.5, 20.0, 0);
        assertEquals(List.of("1.5U", "20g", "Insulin on board 1.5 units, carbs on board 20 grams"),
                List.of(shown(s.buildData(4, state(both, null, List.of())))));
        assertEquals(List.of("IOB 1.5U  COB 20g", "30m"), List.of(shown(s.buildData(5, state(both, null, List.of())))).subList(0, 2));
        // Without IOB the short form shows the carbs alone, titled "COB".
        assertEquals(List.of("20g", "COB", "carbs on board 20 grams"),
                List.of(shown(s.buildData(4, state(new LoopStatus(now - MIN, null, 20.0, 0), null, List.of())))));
    }

    @Test
    public void predictionShowsFirstPointWithBandAndLoopMark() {
        PredictionComplicationService s = Robolectric.setupService(PredictionComplicationService.class);
        Prediction p = new Prediction();
        p.modelId = "loop";
        // The first point, 126 with a band of 108 to 144, shows as "7.0 (6.0–8.0)"; modelId "loop"
        // adds "(loop)" and "from the loop".
        p.points = new ArrayList(List.of(new PredictedPoint(now + 13 * MIN, 126, 108.0, 144.0), new PredictedPoint(now + 28 * MIN, 90)));
        assertEquals(List.of("7.0", "30m", "Forecast 7.0 mmol/L in 30 minutes, from the loop"), List.of(shown(s.buildData(4, state(null, p, List.of())))));
        assertEquals("in 30m: 7.0 (6.0–8.0) (loop)", shown(s.buildData(5, state(null, p, List.of())))[0]);
        p.points = new ArrayList();
        // An empty forecast gives no data rather than an empty text.
        assertTrue(s.buildData(4, state(null, p, List.of())) instanceof NoDataComplicationData);
    }

    @Test
    public void treatmentShowsNewestAndBothWithAges() {
        TreatmentComplicationService s = Robolectric.setupService(TreatmentComplicationService.class);
        List treatments = List.of(new EventMarker(now - 10 * MIN, 1.25, 0, null, null, null, false),
                new EventMarker(now - 5 * MIN - 30_000L, 0, 30, null, null, null, false));
        // The carbs entry is the newer one, so the short form shows it; its title says "6m" for 5
        // min 30 s while the description says "5m ago".
        assertEquals(List.of("30g", "6m", "Bolus 1.25 units 10m ago, carbs 30 grams 5m ago"), List.of(shown(s.buildData(4, state(null, null, treatments)))));
        assertEquals(List.of("1.25U 10m  30g 5m", "Bolus, carbs"), List.of(shown(s.buildData(5, state(null, null, treatments)))).subList(0, 2));
        assertTrue(s.buildData(4, state(null, null, List.of())) instanceof NoDataComplicationData);
    }
}
