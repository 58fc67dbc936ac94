package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import app.chart.ChartRenderer;
import app.data.GlucoseReading;
import app.data.PredictedPoint;
import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;
import app.torrera.signin.GenericMotionListener;
import app.torrera.signin.HistoryScrollListener;
import kotlin.collections.CollectionsKt;

/**
 * "Check graphs": the readings of the chart window drawn one screen width per hour in a
 * horizontal scroll view that opens at the newest end. The line above the chart tells the time
 * and reading at the middle of the visible part.
 */
public final class HistoryActivity extends Activity {
    public static final int HISTORY_MODE = 0;
    public GlucoseState state;
    public HorizontalScrollView scrollView;
    public TextView positionView;
    public int chartWidth;
    /** The time span the chart covers, as ChartRenderer.renderGraph lays out a full chart. */
    public long startMs;
    public long endMs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final long now = System.currentTimeMillis();
        this.state = new Repository(this).build();
        int chartHours = state.settings.chartHours;
        long spanMs = chartHours * 3600000L;
        ArrayList readings = state.readings;
        // Without a reading in the window the chart ends at the last reading before now.
        GlucoseReading last = null;
        boolean recent = false;
        for (Object o : readings) {
            GlucoseReading reading = (GlucoseReading) o;
            recent |= now - spanMs <= reading.timeMillis && reading.timeMillis <= now;
            if (reading.timeMillis <= now) {
                last = reading;
            }
        }
        long anchorMs = recent || last == null ? now : last.timeMillis;
        PredictedPoint lastPoint = state.prediction == null ? null : (PredictedPoint) CollectionsKt.lastOrNull(state.prediction.points);
        this.startMs = anchorMs - spanMs;
        this.endMs = anchorMs != now ? anchorMs : Math.max(now + 600000L, lastPoint != null ? lastPoint.timeMillis : now);
        this.chartWidth = screenWidth * Math.max(2, chartHours);
        int chartHeight = (int) (screenWidth * 0.6);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(0, (int) (0.12 * screenWidth), 0, 0);
        TextView title = new TextView(this);
        title.setText("Check graphs");
        title.setTextSize(15.0f);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView position = new TextView(this);
        position.setTextSize(12.0f);
        position.setTextColor(-6642776);
        position.setGravity(Gravity.CENTER);
        this.positionView = position;
        root.addView(position);

        ImageView chart = new ImageView(this);
        // Flags 8 | 32 | 128 | 256: labels, default palette, the full chart of chartHours.
        chart.setImageBitmap(ChartRenderer.renderGraph(state, chartWidth, chartHeight, null, now, 424));
        HorizontalScrollView scroller = new HorizontalScrollView(this);
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.addView(chart, new LinearLayout.LayoutParams(chartWidth, chartHeight));
        scroller.setFocusable(true);
        scroller.setFocusableInTouchMode(true);
        GenericMotionListener wheel = new GenericMotionListener(1);
        wheel.target = scroller;
        scroller.setOnGenericMotionListener(wheel);
        HistoryScrollListener scrollListener = new HistoryScrollListener();
        scrollListener.activity = this;
        scroller.setOnScrollChangeListener(scrollListener);
        this.scrollView = scroller;
        root.addView(scroller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
        setContentView(root);
        scroller.requestFocus();
        // Open at the newest end once the view has its width.
        scroller.post(() -> {
            scroller.scrollTo(chartWidth, 0);
            handleScroll(scroller.getScrollX());
        });
    }

    /** Shows the time and the reading at the middle of the visible part of the chart. */
    public final void handleScroll(int scrollX) {
        // renderGraph's full chart plots time from x 0 to 93 % of the width (the rest holds the
        // inset value labels).
        float middle = (scrollX + scrollView.getWidth() / 2.0f) / (chartWidth * 0.93f);
        long time = startMs + (long) (Math.min(1.0f, middle) * (endMs - startMs));
        GlucoseReading nearest = ChartRenderer.findNearestSample(state.readings, time);
        String clock = DateFormat.getTimeFormat(this).format(new Date(time));
        positionView.setText(nearest == null ? clock : clock + "  ·  " + state.settings.unit.format(nearest.mgdl) + " " + state.settings.unit.label);
    }
}
