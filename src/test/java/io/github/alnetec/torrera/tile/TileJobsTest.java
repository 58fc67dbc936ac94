/*
 * Runs the three tile services through TileHost with the app's demo data and checks the printed
 * layout for expected texts, sizes, colours and images. It then covers a request without a screen
 * size, the tile update broadcasts and the reading status line. Expected reading and forecast
 * texts come from small functions of a GlucoseState, so they follow whatever the demo data holds.
 * tile builds that state before and after asking the host and accepts a match against either.
 * status builds only the reading layout to test the status line's text directly.
 */
package io.github.alnetec.torrera.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.text.format.DateFormat;

import java.io.File;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chart.ChartRenderer;
import app.chart.ResourceMode;
import app.data.Trend;
import app.data.GlucoseReading;
import app.data.PredictedPoint;
import app.tile.internal.MessageData;
import app.tile.internal.TileProviderWrapper;
import app.tile.internal.TileCallback;
import app.tile.internal.TileRequestData;
import app.tile.proto.TileRequestMessage;
import app.layout.proto.TextElement;
import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.Settings;
import app.torrera.util.GlucoseCompatHelper;
import io.github.alnetec.torrera.TileHost;

/** The three tiles as a tile host asks for them (demo data), and the status line's rules. */
@RunWith(RobolectricTestRunner.class)
public class TileJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Inline chart PNGs land here, one file per service and resource id, where they can be opened
     * after the run.
     */
    private final File images = new File(System.getProperty("java.io.tmpdir"), "tile-test");

    /** The tile as the host gets it; each expected text is taken from the demo state just before or after. */
    @SafeVarargs
    private final String tile(Class<?> service, Function<GlucoseState, String>... expected) throws Exception {
        // The state is built on both sides of the host call because time moves on in between,
        // which can change ages or the clock text; a match against either state passes.
        GlucoseState before = new Repository(app).build();
        String tile = TileHost.show(service, images);
        GlucoseState after = new Repository(app).build();
        for (Function<GlucoseState, String> text : expected) {
            assertTrue(tile, tile.contains(text.apply(before)) || tile.contains(text.apply(after)));
        }
        return tile;
    }

    /**
     * Builds the reading element as TileHost prints it: the quoted value and trend label, the size
     * as a float such as "40.0sp", the colour as #AARRGGBB, and " bold".
     */
    private static Function<GlucoseState, String> reading(ResourceMode mode, float size) {
        return state -> {
            GlucoseReading latest = state.latestReading();
            // The glucose tile colours by the limits alone; the all-in-one tiles by the chart's range colours.
            int color = mode != ResourceMode.LIGHT ? ChartRenderer.rangeColor(latest.mgdl, state, latest.trend, mode)
                    : latest.mgdl < state.settings.lowMgdl ? mode.lowColor
                    : latest.mgdl > state.settings.highMgdl ? mode.highColor : mode.inRangeColor;
            return "\"" + state.settings.unit.format(latest.mgdl) + " " + latest.trend.label + "\" " + size + "sp " + String.format("#%08X", color) + " bold";
        };
    }

    @Test
    public void glucoseTileShowsTitleChartReadingStatusAndForecast() throws Exception {
        // The forecast line is the first predicted value and the horizon in minutes, at 13 sp in
        // the light mode's prediction colour.
        String tile = tile(GlucoseTileService.class, reading(ResourceMode.LIGHT, 40f),
                state -> state.settings.unit.format(((PredictedPoint) state.prediction.points.get(0)).mgdl) + " in "
                        + state.horizonMinutes() + " min\" 13.0sp " + String.format("#%08X", ResourceMode.LIGHT.predictionColor));
        assertTrue(tile, tile.contains("schema 1.0") && tile.contains("timeline: 1 entry"));
        assertTrue(tile, tile.contains("Box expand x expand, tap \"open\" opens io.github.alnetec.torrera.ui.MainActivity"));
        assertTrue(tile, tile.contains("Text \"TorreRa\" 12.0sp #FF9AA3A8"));
        // At density 2 the chart spans the 192 dp width as 384 px, and its height of 115.x dp
        // gives 230 px.
        assertTrue(tile, tile.matches("(?s).*Image chart expand x 115\\.\\d+dp, inline PNG 384x230 px.*"));
        // The status line ends with an age such as "7m ago", or with "now" for a fresh reading.
        assertTrue(tile, tile.contains(" ago\" 13.0sp #FF9AA3A8") || tile.contains("now\" 13.0sp #FF9AA3A8"));
    }

    @Test
    public void allInOneTileShowsClockHeartRateBatteryAndReading() throws Exception {
        LocalTime before = LocalTime.now();
        String tile = tile(GlucoseAllTileService.class, reading(ResourceMode.FULL, 36f));
        // The clock's hour and minute come from one format builder reused after building: the
        // hour must still be the hour.
        DateTimeFormatter clock = DateTimeFormatter.ofPattern(DateFormat.is24HourFormat(app) ? "HH:mm" : "h:mm");
        // TileHost evaluates the dynamic clock to the current hour and minute, while the static
        // "--:--" and the layout text "00:00" stay in the bracket.
        assertTrue(tile, tile.contains("Text \"" + clock.format(before) + "\" (dynamic; static \"--:--\", layout \"00:00\") 36.0sp #FFF5F5F3 bold")
                || tile.contains("Text \"" + clock.format(LocalTime.now()) + "\" (dynamic"));
        assertTrue(tile, tile.contains("Image heart 14.0dp x 14.0dp tint #FFF0525A, drawable ic_heart"));
        // The heart rate has no sensor on this host, so the evaluated and static texts are both
        // "--"; "000" is the layout text.
        assertTrue(tile, tile.contains("Text \"--\" (dynamic; static \"--\", layout \"000\") 14.0sp #FFF0525A"));
        assertTrue(tile, tile.contains("Image battery 14.0dp x 14.0dp tint #FFB8BAB9, drawable ic_battery"));
        // 80% is the battery level TileHost sets before the request.
        assertTrue(tile, tile.contains("Text \"80%\" 13.0sp #FFF5F5F3"));
        // Same width, shorter chart: 105.x dp gives 211 px here.
        assertTrue(tile, tile.matches("(?s).*Image chart expand x 105\\.\\d+dp, inline PNG 384x211 px.*"));
    }

    @Test
    public void lightTileHasLightBackgroundDarkTextAndMinimalColours() throws Exception {
        String tile = tile(GlucoseLightTileService.class, reading(ResourceMode.MINIMAL, 36f));
        assertTrue(tile, tile.contains("opens io.github.alnetec.torrera.ui.MainActivity, background #FFF7FAF9"));
        assertTrue(tile, tile.contains("Image battery 14.0dp x 14.0dp tint #FF68716C"));
        assertTrue(tile, tile.contains("Text \"80%\" 13.0sp #FF202624"));
    }

    @Test
    public void requestWithoutDeviceParametersGetsNoTile() {
        GlucoseTileService service = Robolectric.buildService(GlucoseTileService.class).create().get();
        TileProviderWrapper binder = (TileProviderWrapper) service.onBind(new Intent("androidx.wear.tiles.action.BIND_TILE_PROVIDER"));
        boolean[] answered = {false};
        // A request built with no fields, so it carries no device parameters; the callback only
        // records that it was called.
        binder.onTileRequest(1, new TileRequestData(TileRequestMessage.newBuilder().build().toByteArray(), 1), new TileCallback() {
            @Override public void updateTileData(MessageData tileData) {
                answered[0] = true;
            }

            @Override public IBinder asBinder() {
                return null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // No screen size: the chart has no height, the tile fails and the service only logs it.
        assertFalse(answered[0]);
    }

    @Test
    public void refreshAsksTheHostsToUpdateEachTile() {
        // Asks for updates; the effects on the tiles are read back from the shadow application.
        GlucoseCompatHelper.requestComplicationUpdates(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Three REQUEST_TILE_UPDATE broadcasts, matching the three tile services tested above.
        assertEquals(3, shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "androidx.wear.tiles.action.REQUEST_TILE_UPDATE".equals(intent.getAction())).count());
        // The system UI's update requester is bound once per tile service (none answers here).
        assertEquals("androidx.wear.tiles.action.BIND_UPDATE_REQUESTER", shadowOf(app).peekNextStartedService().getAction());
        // getUnboundServiceConnections counts connections already released: three in all.
        assertEquals(3, shadowOf(app).getUnboundServiceConnections().size());
    }

    private static String status(GlucoseState state) {
        // buildReadingLayout returns a wrapper whose proto is the status TextElement at 13 sp; its
        // static text value is what the tests compare.
        TextElement text = (TextElement) new GlucoseTileService().buildReadingLayout(state, 13f).proto;
        return text.getText().getValue();
    }

    @Test
    public void statusLineShowsValueAndAgeOrNoReadings() {
        Settings settings = new Settings();
        long now = System.currentTimeMillis();
        ArrayList<GlucoseReading> readings = new ArrayList<>();
        // With no readings the line is a fixed message.
        assertEquals("No readings yet", status(new GlucoseState(settings, readings, null, null, now, List.of(), null, null, List.of(), null)));
        // A reading 7 min 5 s old shows as "7m ago", so the leftover seconds are dropped.
        readings.add(new GlucoseReading(now - 7 * 60_000L - 5_000L, 126, Trend.Flat));
        assertEquals(settings.unit.format(126) + "  \u00b7  7m ago",
                status(new GlucoseState(settings, readings, null, null, now, List.of(), null, null, List.of(), null)));
        // A reading 20 s old shows as "now"; value and age are joined by two spaces, a middle dot
        // and two spaces.
        readings.set(0, new GlucoseReading(now - 20_000L, 126, Trend.Flat));
        assertEquals(settings.unit.format(126) + "  \u00b7  now",
                status(new GlucoseState(settings, readings, null, null, now, List.of(), null, null, List.of(), null)));
    }
}
