/*
 * Loads one stored PredictionCheck, picked by the intent's "index" extra, together with the
 * current readings and unit from a freshly built GlucoseState, and turns them into a
 * ForecastReview once in onCreate. After that, refresh redraws the chart and the sample line from
 * selectedIndex, which the touch and wheel listeners change. The static review method works only
 * on its arguments and compares each predicted point with every reading.
 */
package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chart.ChartRenderer;
import app.data.ForecastReview;
import app.data.ForecastSample;
import app.data.GlucoseReading;
import app.data.GlucoseUnit;
import app.data.PredictedPoint;
import app.data.PredictionCheck;
import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.SyncTask;
import app.torrera.signin.GenericMotionListener;
import app.torrera.signin.PredictionDetailTouchListener;

/**
 * One stored forecast against the readings that came: the chart, the review figures and the
 * selected sample, moved by touching the chart or turning the wheel.
 */
public final class PredictionDetailActivity extends Activity {
    public static final int DETAIL_MODE = 0;
    /** A reading counts as the actual value of a predicted point within half a CGM interval. */
    public static final long MATCH_MS = 150000L;
    public PredictionCheck check;
    public ForecastReview review;
    public ArrayList readings;
    public GlucoseUnit unit;
    public int chartWidth;
    public int chartHeight;
    public int selectedIndex;
    public ImageView chartView;
    public TextView sampleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A missing extra means index 0. The list is indexed the same way
        // PredictionHistoryActivity numbers its rows, because both read SyncTask.loadChecks.
        this.check = SyncTask.loadChecks(this).get(getIntent().getIntExtra("index", 0));
        GlucoseState state = new Repository(this).build();
        this.readings = state.readings;
        this.unit = state.settings.unit;
        this.review = review(check, readings, unit);
        // The chart spans the full screen width at 45 % of it in height, so a 450 px screen gives
        // 450 × 202 px.
        this.chartWidth = screenWidth;
        this.chartHeight = (int) (screenWidth * 0.45);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(0, (int) (0.14 * screenWidth), 0, 0);
        TextView title = new TextView(this);
        title.setText(review.modelId + " forecast  ·  " + DateFormat.getTimeFormat(this).format(new Date(check.savedAt)));
        title.setTextSize(14.0f);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        ImageView chart = new ImageView(this);
        PredictionDetailTouchListener touch = new PredictionDetailTouchListener();
        touch.activity = this;
        chart.setOnTouchListener(touch);
        this.chartView = chart;
        root.addView(chart, new LinearLayout.LayoutParams(chartWidth, chartHeight));
        TextView status = new TextView(this);
        status.setText(review.status);
        status.setTextSize(12.0f);
        status.setTextColor(-6642776);
        status.setGravity(Gravity.CENTER);
        root.addView(status);
        TextView sample = new TextView(this);
        sample.setTextSize(13.0f);
        sample.setGravity(Gravity.CENTER);
        this.sampleView = sample;
        root.addView(sample);
        // Rotary events go to the focused view: the root steps through the samples.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        // Kind 0 with this activity as its target. The root must hold focus, requested below, for
        // wheel events to arrive.
        GenericMotionListener wheel = new GenericMotionListener(0);
        wheel.target = this;
        root.setOnGenericMotionListener(wheel);
        setContentView(root);
        root.requestFocus();
        // The first refresh shows sample 0, so selectedIndex must be a valid index into
        // review.samples from here on.
        refresh();
    }

    /** Draws the chart marked at the selected sample and tells its forecast and actual value. */
    public final void refresh() {
        ForecastSample sample = (ForecastSample) review.samples.get(selectedIndex);
        // The chart is redrawn in full on each change, with the selected sample's time passed as
        // the marker.
        chartView.setImageBitmap(ChartRenderer.drawReadingsChart(check, readings, chartWidth, chartHeight, sample.timeMillis));
        // A null actualMgdl means no reading lay within MATCH_MS of that point. The actual value
        // is a boxed Integer, hence intValue.
        sampleView.setText(DateFormat.getTimeFormat(this).format(new Date(sample.timeMillis)) + "  ·  forecast " + unit.format(sample.predictedMgdl)
            + " " + unit.label + (sample.actualMgdl == null ? ", not come yet" : ", came " + unit.format(sample.actualMgdl.intValue())));
    }

    /**
     * One sample per predicted point, with the reading nearest to its time (within MATCH_MS, the
     * earlier on a tie) as the actual value, and a status line of how many came and how far off.
     */
    public static ForecastReview review(PredictionCheck check, List readings, GlucoseUnit unit) {
        // Cost grows as points × readings, because every reading is checked for every point.
        ArrayList samples = new ArrayList();
        int matched = 0;
        double errorSum = 0.0;
        for (Object o : check.prediction.points) {
            PredictedPoint point = (PredictedPoint) o;
            GlucoseReading nearest = null;
            for (Object r : readings) {
                GlucoseReading reading = (GlucoseReading) r;
                long distance = Math.abs(reading.timeMillis - point.timeMillis);
                // The strict < keeps the reading met first in list order when two are equally far.
                // For a point at 12:02:30, readings at 12:00 and 12:05 are both 150000 ms away, so
                // the one listed first is kept.
                if (distance <= MATCH_MS && (nearest == null || distance < Math.abs(nearest.timeMillis - point.timeMillis))) {
                    nearest = reading;
                }
            }
            ForecastSample sample = new ForecastSample();
            sample.timeMillis = point.timeMillis;
            sample.predictedMgdl = point.mgdl;
            if (nearest != null) {
                sample.actualMgdl = nearest.mgdl;
                matched++;
                // The absolute error is summed in mg/dL and converted to the display unit only
                // when the status line is built.
                errorSum += Math.abs(nearest.mgdl - point.mgdl);
            }
            samples.add(sample);
        }
        ForecastReview review = new ForecastReview();
        review.modelId = check.prediction.modelId;
        review.samples = samples;
        // The zero check keeps errorSum / matched from dividing by zero. For example, 12 points
        // with 3 matches and errors of 10, 4 and 7 give 21 / 3 = 7.0, so the line reads "3 of 12
        // came · off by " plus unit.format(7.0).
        review.status = matched == 0 ? "No readings for it yet"
            : matched + " of " + samples.size() + " came  ·  off by " + unit.format(errorSum / matched) + " " + unit.label + " on average";
        return review;
    }
}
