/*
 * Drives the forecast features through the real activities under Robolectric and checks the
 * forecast and review rules directly. The prediction test clicks a button on MainActivity and
 * polls the main looper until the stored message appears. It then follows the stored
 * PredictionCheck from the history list into the detail screen by replaying the recorded Intent,
 * and moves the selection by touch and by a rotary event built with wheel. The forecaster and
 * review tests build readings five minutes apart and assert exact values, so changing the spacing,
 * caps or rounding means updating these numbers.
 */
package io.github.alnetec.torrera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import app.data.Trend;
import app.data.ForecastReview;
import app.data.ForecastSample;
import app.data.GlucoseReading;
import app.data.GlucoseUnit;
import app.data.LinearForecaster;
import app.data.PredictedPoint;
import app.data.Prediction;
import app.data.PredictionCheck;
import app.syvador.sync.SyncTask;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Check prediction" with the prediction screens, "Check graphs", and the forecast and review rules. */
@RunWith(RobolectricTestRunner.class)
public class ForecastJobsTest {
    /**
     * Milliseconds in one minute; every time in these tests is built from it.
     */
    static final long MIN = 60_000L;

    /** A rotary wheel event; a negative turn scrolls back. */
    static MotionEvent wheel(float turn) {
        // The event has one pointer whose only set axis is AXIS_SCROLL, and SOURCE_ROTARY_ENCODER
        // marks it as rotary input, which is why the tests send it through
        // dispatchGenericMotionEvent rather than as a touch.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_SCROLL, turn);
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, props, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0);
    }

    /**
     * Depth-first, pre-order search of the view tree that returns the first Button, or null when
     * there is none; check boxes and other compound buttons extend Button, so they match too.
     */
    static Button firstButton(View v) {
        if (v instanceof Button) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button found = firstButton(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Readings are spaced five minutes apart, oldest first, with the last at end; for example
     * readings(now, 100, 100, 100) gives times now - 10 min, now - 5 min and now, all with a flat
     * trend.
     */
    static ArrayList<GlucoseReading> readings(long end, int... mgdl) {
        ArrayList<GlucoseReading> list = new ArrayList<>();
        for (int i = 0; i < mgdl.length; i++) {
            list.add(new GlucoseReading(end - 5 * MIN * (mgdl.length - 1 - i), mgdl[i], Trend.Flat));
        }
        return list;
    }

    /**
     * Covers the whole path: store a forecast, open it from the history list, and check that the
     * detail screen shows the same check with one review sample per predicted point.
     */
    @Test
    public void checkIsStoredListedAndReviewed() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsJobsTest.find(main.getWindow().getDecorView(), Button.class, "Check prediction").performClick();
        // Up to 500 rounds of idling the main looper and sleeping 10 ms let the background
        // forecast finish and post its message; if it never does, the assert below fails showing
        // the last text.
        for (int i = 0; i < 500 && !main.sourceView.getText().toString().startsWith("Forecast stored"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Forecast stored. Compare it later in Prediction history.", main.sourceView.getText().toString());
        // Takes index 0 of the loaded list as the check just made, the same one the history screen
        // lists first.
        PredictionCheck check = SyncTask.loadChecks(main).get(0);

        PredictionHistoryActivity list = Robolectric.buildActivity(PredictionHistoryActivity.class).setup().get();
        // The history screen starts the detail activity itself; replaying the Intent it recorded
        // gives the detail screen exactly the extras the list sent.
        firstButton(list.getWindow().getDecorView()).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        PredictionDetailActivity detail = Robolectric.buildActivity(PredictionDetailActivity.class, open).setup().get();
        assertEquals(check, detail.check);
        int last = check.prediction.points.size() - 1;
        assertEquals(last + 1, detail.review.samples.size());

        String shown = detail.sampleView.getText().toString();
        // An ACTION_UP six pixels from the chart's right edge lands on the last point, so the
        // selection moves to the final index and the sample text changes.
        detail.chartView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, detail.chartWidth - 6, 10, 0));
        assertEquals(last, detail.selectedIndex);
        assertNotEquals(shown, detail.sampleView.getText().toString());
        // Sent to whichever view holds focus; a turn of +1 steps the selection one point back from
        // the last.
        detail.getWindow().getDecorView().findFocus().dispatchGenericMotionEvent(wheel(1f));
        assertEquals(last - 1, detail.selectedIndex);
    }

    @Test
    public void historyOpensAtTheNewestEndAndScrollsByTheWheel() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first layout pass the view is already scrolled away from 0, toward the newest
        // readings.
        int newest = history.scrollView.getScrollX();
        assertTrue(newest > 0);
        String shown = history.positionView.getText().toString();
        // dispatchGenericMotionEvent returns true only if the scroll view took the event; a turn
        // of -1 lowers scrollX toward older readings and updates the position label.
        assertTrue(history.scrollView.dispatchGenericMotionEvent(wheel(-1f)));
        assertTrue(history.scrollView.getScrollX() < newest);
        assertNotEquals(shown, history.positionView.getText().toString());
    }

    @Test
    public void forecasterNeedsThreeRecentReadingsAndCapsItsBand() {
        LinearForecaster forecaster = new LinearForecaster();
        // now is 100 hours in milliseconds, a whole number of five-minute steps.
        long now = 100 * 60 * MIN;
        ArrayList<GlucoseReading> two = readings(now, 100, 110, 120, 130, 140);
        // Moves the first three readings 30 minutes further back, to now - 50, - 45 and - 40 min,
        // leaving only now - 5 min and now close to the present, so predict returns null.
        two.subList(0, 3).replaceAll(r -> new GlucoseReading(r.timeMillis - 30 * MIN, r.mgdl, r.trend));
        assertNull(forecaster.predict(two, 30));

        // Three equal readings give a flat line; six points over 30 minutes means one every five
        // minutes, so index 4 is now + 25 min, with a band of 12.5 either side of 100.
        Prediction flat = forecaster.predict(readings(now, 100, 100, 100), 30);
        assertEquals(6, flat.points.size());
        PredictedPoint p25 = (PredictedPoint) flat.points.get(4);
        assertEquals(now + 25 * MIN, p25.timeMillis);
        assertEquals(87.5, p25.lower, 1e-9);
        assertEquals(112.5, p25.upper, 1e-9);

        // 300, 330, 360 rise 6 mg/dL per minute and would reach 540 at 30 minutes; the value and
        // the upper bound are held at 400.
        PredictedPoint steep = (PredictedPoint) forecaster.predict(readings(now, 300, 330, 360), 30).points.get(5);
        assertEquals(400.0, steep.mgdl, 1e-9);
        assertEquals(400.0, steep.upper, 1e-9);
        // Falling 6 mg/dL per minute would reach -140 at 30 minutes; the value and the lower bound
        // stop at 40.
        PredictedPoint falling = (PredictedPoint) forecaster.predict(readings(now, 100, 70, 40), 30).points.get(5);
        assertEquals(40.0, falling.mgdl, 1e-9);
        assertEquals(40.0, falling.lower, 1e-9);
    }

    @Test
    public void reviewMatchesTheNearestReadingWithinHalfAnInterval() {
        long t = 50 * 60 * MIN;
        Prediction prediction = new Prediction();
        prediction.modelId = "linear";
        prediction.points = new ArrayList<>();
        // Points at t + 5, 10 and 15 minutes predicting 101, 102 and 103.
        for (int i = 1; i <= 3; i++) {
            prediction.points.add(new PredictedPoint(t + 5 * i * MIN, 100.0 + i));
        }
        ArrayList<GlucoseReading> came = new ArrayList<>();
        // 100 s after t + 5 min is inside half the five-minute spacing (150 s), so 110 matches the
        // first point.
        came.add(new GlucoseReading(t + 5 * MIN + 100_000L, 110, Trend.Flat));
        // 200 s after t + 10 min is more than 150 s away, so the second point gets no actual
        // value.
        came.add(new GlucoseReading(t + 10 * MIN + 200_000L, 150, Trend.Flat));
        // Two readings one minute either side of t + 15 min are equally close; the earlier one,
        // 99, is the one matched.
        came.add(new GlucoseReading(t + 15 * MIN - MIN, 99, Trend.Flat));
        came.add(new GlucoseReading(t + 15 * MIN + MIN, 120, Trend.Flat));
        ForecastReview review = PredictionDetailActivity.review(new PredictionCheck(t, prediction), came, GlucoseUnit.MGDL);
        assertEquals(Integer.valueOf(110), ((ForecastSample) review.samples.get(0)).actualMgdl);
        assertNull(((ForecastSample) review.samples.get(1)).actualMgdl);
        assertEquals(Integer.valueOf(99), ((ForecastSample) review.samples.get(2)).actualMgdl);
        // The errors are 110 - 101 = 9 and 103 - 99 = 4, which average 6.5 and show as 7 mg/dL.
        assertEquals("2 of 3 came  ·  off by 7 mg/dL on average", review.status);
    }
}
