/*
 * Runs the Nightscout source end to end against a NightscoutStandIn built from a data file and an
 * API secret. The server is static, started once for the class on a free port. refresh writes the
 * source, address, token, API version and predictor into the "settings" preferences, then runs
 * Repository.fetch to completion. The v1 test also opens MainActivity and reads its texts. A
 * profile added by one test stays on the shared server for any test that runs after it.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;
import io.github.alnetec.torrera.ui.MainActivity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import servers.NightscoutStandIn;

/** The Nightscout source: a refresh against the stand-in over API v1 (and the main screen) and v3, and a refused token. */
@RunWith(RobolectricTestRunner.class)
public class NightscoutJobTest {
    static NightscoutStandIn server;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server choose a free port, which the tests read back through port().
        server = new NightscoutStandIn(Files.readString(Path.of("stubs/servers/nightscout-data.json")), "s3cretsecret").start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static GlucoseState refresh(String token, String api) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", 0).edit().putString("source", "NIGHTSCOUT").putString("nightscoutUrl", "http://127.0.0.1:" + server.port())
            .putString("nightscoutToken", token).putString("nightscoutApi", api).putString("predictorId", "loop").putBoolean("predictionEnabled", true).commit();
        // runBlocking passes the lambda's continuation to the suspending fetch and returns only
        // after fetch finishes. Its result comes back as Object, hence the cast.
        return (GlucoseState) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new Repository(app).fetch(c));
    }

    @Test
    public void v1RefreshReadsEntriesTreatmentsAndLoop() throws Exception {
        GlucoseState state = refresh("s3cretsecret", "V1");
        assertNull(state.lastError);
        // All 36 entries in the data file arrive, and the newest is 110 with a rising trend.
        assertEquals(36, state.readings.size());
        assertEquals(110, state.latestReading().mgdl);
        assertEquals(Trend.FortyFiveUp, state.latestReading().trend);
        assertEquals(2.35, state.loop.iob, 0.001);
        assertEquals(22.0, state.loop.cob, 0.001);
        assertEquals("COB", state.loop.forecastName);
        assertEquals("loop", state.prediction.modelId);
        assertEquals(8, state.prediction.points.size());
        assertEquals(4, state.treatments.size());
        // Only indexes 0, 1 and 3 are checked: a meal carrying both insulin and carbs, a dimmed
        // entry, and a 30-minute temp basal described as 1.20 U/h.
        EventMarker meal = (EventMarker) state.treatments.get(0);
        EventMarker smb = (EventMarker) state.treatments.get(1);
        EventMarker temp = (EventMarker) state.treatments.get(3);
        assertTrue(meal.units == 4.5 && meal.carbs == 45.0 && !meal.dimmed);
        assertTrue(smb.dimmed);
        assertEquals(30.0, temp.durationMinutes, 0.0);
        assertEquals("1.20 U/h", temp.describe());

        // The screen's own refresh holds the app-wide refresh gate until the main looper delivers its result.
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // Polls up to 200 times at 50 ms, about 10 s, and idles the main looper each round so the
        // posted refresh result can reach the views.
        for (int i = 0; i < 200 && texts(root).contains("|Refreshing…|"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String screen = texts(root);
        // The screen rounds IOB 2.35 to 2.4. The pipes mark where each TextView's text begins and
        // ends, so these checks match whole texts, or the start of the source line.
        assertTrue(screen, screen.contains("|2.4 U  IOB|") && screen.contains("|22 g  COB|") && screen.contains("|Nightscout · API v1")
            && screen.contains("Temp basal on · 1.20 U/h"));
    }

    @Test
    public void aFailedProfileFetchStillLeavesTheReadings() throws Exception {
        // The profile's store is named by defaultProfile and holds only a one-value basal list.
        // This run also uses the "onnx" predictor and does not set an API version.
        server.add("profile", new HashMap<>(Map.of("defaultProfile", "Broken", "store", Map.of("Broken", Map.of("basal", List.of(1))))));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", 0).edit().putString("source", "NIGHTSCOUT").putString("nightscoutUrl", "http://127.0.0.1:" + server.port())
            .putString("nightscoutToken", "s3cretsecret").putString("predictorId", "onnx").commit();
        GlucoseState state = (GlucoseState) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new Repository(app).fetch(c));
        // A profile that fails to load does not become lastError, and the 36 readings still
        // arrive.
        assertNull(state.lastError);
        assertEquals(36, state.readings.size());
    }

    static String texts(View v) {
        // Wraps each TextView's text in pipes and joins them depth-first, children in order.
        StringBuilder all = new StringBuilder(v instanceof TextView ? "|" + ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void v3TradesTheTokenForAJwtAndAWrongTokenIsShown() throws Exception {
        // Under V3 one token is accepted and yields readings and treatments. Another is refused,
        // and the 401 appears as lastError.
        GlucoseState state = refresh("torrera-0123456789abcdef", "V3");
        assertNull(state.lastError);
        assertEquals(36, state.readings.size());
        assertEquals(4, state.treatments.size());

        state = refresh("reader-ffffffffffffffff", "V3");
        assertEquals("Nightscout refused the token (HTTP 401)", state.lastError);
    }
}
