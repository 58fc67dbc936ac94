package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import format.Formatters;

import app.data.DataSource;
import app.data.EventMarker;
import app.data.GlucoseReading;
import app.data.GlucoseUnit;
import app.data.LoopStatus;
import app.data.PredictedPoint;
import app.data.Prediction;

import app.transform.Transformer;

import app.chart.ChartRenderer;

import coroutines.CoroutineRunner;

import app.syvador.sync.ContextSnapshotBuilder;
import app.syvador.sync.ForecastSource;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.Settings;
import app.syvador.sync.UpdateContinuation;

import app.tile.layout.ProtoUtils;

import kotlinx.coroutines.CoroutineScope;

import app.torrera.signin.MainClickListener;
import app.torrera.signin.SharedUtils;

import kotlin.collections.CollectionsKt;
import collections.StringJoiner;

/**
 * Single screen built entirely in code. The view fields stay null until onCreate runs, so
 * renderState or refreshData called earlier throws an uninitialized-property error naming the
 * view.
 */
public final class MainActivity extends Activity {
    public static final int DEFAULT_MODE = 0;
    public final CoroutineScope subscription = CoroutineRunner.createScope();
    public TextView valueView;
    public TextView statusView;
    public TextView iobView;
    public TextView cobView;
    public LinearLayout chipsLayout;
    public ImageView chartView;
    public TextView forecastView;
    public TextView therapyView;
    public TextView sourceView;
    public ScrollView scrollView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds the screen width in pixels. All paddings are fractions of it: at 450 px, pad = 40,
        // top = 36 and bottom = 135.
        final double dp = getResources().getDisplayMetrics().widthPixels;
        final int pad = (int) (0.09 * dp);
        final LinearLayout root = new LinearLayout(this);
        // Vertical stack with children centered horizontally.
        root.setOrientation(1);
        root.setGravity(1);
        root.setPadding(pad, (int) (0.08 * dp), pad, (int) (0.3 * dp));
        // Needed so children with negative margins, such as the chart, can draw into the padding
        // area.
        root.setClipToPadding(false);

        TextView tv = new TextView(this);
        tv.setTextSize(38.0f);
        tv.setGravity(17);
        tv.setTypeface(Typeface.create("sans-serif-medium", 0));
        tv.setIncludeFontPadding(false);
        this.valueView = tv;

        this.statusView = createLabel(13.0f, -6642776);
        this.iobView = createChip(-1011142);
        this.cobView = createChip(-11550843);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(0);
        ll.setGravity(17);
        TextView tv2 = this.iobView;
        if (tv2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iob");
        }
        ll.addView(tv2);
        TextView tv4 = this.cobView;
        if (tv4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cob");
        }
        // The COB chip sits 6 dp after the IOB chip in the same centered row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMarginStart(dpToPx(6));
        ll.addView(tv4, lp);
        this.chipsLayout = ll;

        ImageView iv = new ImageView(this);
        iv.setAdjustViewBounds(true);
        this.chartView = iv;

        this.forecastView = createLabel(13.0f, -5796901);

        TextView tv5 = createLabel(13.0f, -1);
        tv5.setLineSpacing(dpToPx(3), 1.0f);
        this.therapyView = tv5;

        this.sourceView = createLabel(11.0f, -6642776);

        Button b = new Button(this);
        b.setText("Refresh");
        MainClickListener refreshListener = new MainClickListener(0);
        refreshListener.target = this;
        b.setOnClickListener(refreshListener);
        Formatters.setButtonEnabled(b, true);
        final Button refreshBtn = b;

        Button b2 = new Button(this);
        b2.setText("Check prediction");
        MainClickListener checkListener = new MainClickListener(1);
        checkListener.target = this;
        b2.setOnClickListener(checkListener);
        Formatters.setButtonEnabled(b2, false);
        final Button checkBtn = b2;

        Button b3 = new Button(this);
        b3.setText("Prediction history");
        MainClickListener historyListener = new MainClickListener(2);
        historyListener.target = this;
        b3.setOnClickListener(historyListener);
        Formatters.setButtonEnabled(b3, false);
        final Button historyBtn = b3;

        Button b4 = new Button(this);
        b4.setText("Check graphs");
        MainClickListener graphsListener = new MainClickListener(3);
        graphsListener.target = this;
        b4.setOnClickListener(graphsListener);
        Formatters.setButtonEnabled(b4, false);
        final Button graphsBtn = b4;

        Button b5 = new Button(this);
        b5.setText("Settings");
        MainClickListener settingsListener = new MainClickListener(4);
        settingsListener.target = this;
        b5.setOnClickListener(settingsListener);
        Formatters.setButtonEnabled(b5, false);
        final Button settingsBtn = b5;

        TextView tv6 = this.valueView;
        if (tv6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("value");
        }
        root.addView(tv6, createTopMarginParams(0));

        TextView tv7 = this.statusView;
        if (tv7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
        }
        root.addView(tv7, createTopMarginParams(2));

        ImageView iv2 = this.chartView;
        if (iv2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chart");
        }
        // Negative side margins cancel the root padding so the chart spans the full screen width.
        // This works because the root does not clip to its padding.
        LinearLayout.LayoutParams lp2 = createTopMarginParams(6);
        lp2.setMarginStart(-pad);
        lp2.setMarginEnd(-pad);
        root.addView(iv2, lp2);

        TextView tv8 = this.forecastView;
        if (tv8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forecast");
        }
        root.addView(tv8, createTopMarginParams(4));

        LinearLayout ll2 = this.chipsLayout;
        if (ll2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chips");
        }
        root.addView(ll2, createTopMarginParams(8));

        TextView tv9 = this.therapyView;
        if (tv9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("therapy");
        }
        root.addView(tv9, createTopMarginParams(8));

        TextView tv10 = this.sourceView;
        if (tv10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }
        root.addView(tv10, createTopMarginParams(8));

        root.addView(refreshBtn, createTopMarginParams(14));
        root.addView(checkBtn, createTopMarginParams(6));
        root.addView(historyBtn, createTopMarginParams(6));
        root.addView(graphsBtn, createTopMarginParams(6));

        Button b6 = new Button(this);
        b6.setText("Alarms & notifications");
        Formatters.setButtonEnabled(b6, false);
        MainClickListener alarmsListener = new MainClickListener(5);
        alarmsListener.target = this;
        b6.setOnClickListener(alarmsListener);
        root.addView(b6, createTopMarginParams(6));

        root.addView(settingsBtn, createTopMarginParams(6));

        ScrollView sv = new ScrollView(this);
        sv.setVerticalScrollBarEnabled(false);
        sv.addView(root);
        SharedUtils.enableWheelScrolling(sv);
        this.scrollView = sv;

        setContentView(sv);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScrollView sv = this.scrollView;
        if (sv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
        }
        sv.requestFocus();
        // The built snapshot is drawn synchronously first, so the screen has content while the
        // asynchronous refresh runs.
        renderState(new ContextSnapshotBuilder(this).build());
        refreshData();
    }

    @Override
    public final void onDestroy() {
        // Cancels pending refresh work before the activity is torn down, so later results are not
        // delivered to destroyed views.
        CoroutineRunner.cancel(this.subscription);
        super.onDestroy();
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        ScrollView sv = this.scrollView;
        if (sv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
        }
        // Wheel events the scroll view handles are consumed. All others fall through to the
        // default handling.
        if (SharedUtils.scrollVerticallyByWheel(sv, event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    public final void refreshData() {
        TextView tv = this.sourceView;
        if (tv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }
        tv.setText("Refreshing…");
        UpdateContinuation continuation = new UpdateContinuation(this, null, 2);
        CoroutineRunner.launch(this.subscription, continuation);
    }

    public final void renderState(GlucoseState state) {
        final Settings settings = state.settings;
        final String predictorId = settings.predictorId;
        final ForecastSource source = settings.source;
        final GlucoseUnit unit = settings.unit;
        final GlucoseReading reading = state.latestReading();
        long currentTimeMillis = System.currentTimeMillis();
        if (reading == null) {
            TextView tv2 = this.valueView;
            if (tv2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("value");
            }
            tv2.setText("---");
            TextView tv3 = this.valueView;
            if (tv3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("value");
            }
            tv3.setTextColor(-1);
        } else {
            final int i = reading.mgdl;
            TextView tv4 = this.valueView;
            if (tv4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("value");
            }
            tv4.setText(unit.format(i) + " " + reading.trend.label);
            TextView tv5 = this.valueView;
            if (tv5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("value");
            }
            // Stale data is always grey, whatever the value. A value exactly equal to lowMgdl or
            // highMgdl counts as in range.
            tv5.setTextColor(GlucoseState.isStale(state) ? -6642776 : ((double) i) < ((double) settings.lowMgdl) ? -1027494 : ((double) i) > ((double) settings.highMgdl) ? -865972 : -11550843);
        }
        TextView tv6 = this.statusView;
        if (tv6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
        }
        Number latest = Formatters.lastValue(state.readings);
        String unitText = latest != null ? ProtoUtils.concatThree(unit.formatShort(latest.doubleValue()), " ", unit.label) : null;
        Number age = GlucoseState.minutesSinceLatestReading(state);
        // Ages under one minute read "now" instead of a zero duration.
        String ageText = age == null ? null : age.longValue() < 1 ? "now" : Formatters.formatDuration(age.longValue()) + " ago";
        tv6.setText(StringJoiner.joinToString(CollectionsKt.listOfNotNull(new String[]{unitText, ageText}), "  ·  ", null, null, null, 62));

        // loop data older than 30 minutes is not shown as current
        LoopStatus l = state.loop;
        final LoopStatus loop = (l == null ? null : currentTimeMillis - l.timeMillis <= 1800000 ? l : null);
        TextView tv7 = this.iobView;
        if (tv7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iob");
        }
        Number iob = loop != null ? loop.iob : null;
        tv7.setText(iob != null ? Formatters.formatDecimal(iob.doubleValue(), 1) + " U  IOB" : "");
        {
            CharSequence text = tv7.getText();
            // Empty text hides the chip entirely (8 is GONE), so it takes no space in the row.
            tv7.setVisibility(text.length() == 0 ? 8 : 0);
        }

        TextView tv8 = this.cobView;
        if (tv8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cob");
        }
        Number cob = loop != null ? loop.cob : null;
        tv8.setText(cob != null ? Formatters.formatDecimal(cob.doubleValue(), 0) + " g  COB" : "");
        {
            CharSequence text2 = tv8.getText();
            tv8.setVisibility(text2.length() == 0 ? 8 : 0);
        }

        LinearLayout ll = this.chipsLayout;
        if (ll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chips");
        }
        // The whole chip row is removed when there is no loop data from the last 30 minutes.
        ll.setVisibility(loop == null ? 8 : 0);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The chart is 38% as tall as the screen is wide, so 450 px gives 171 px.
        int chartHeight = (int) (((double) screenWidth) * 0.38);
        ImageView iv = this.chartView;
        if (iv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chart");
        }
        iv.setImageBitmap(ChartRenderer.renderGraph(state, screenWidth, chartHeight, null, 0L, 488));

        Prediction p = state.prediction;
        final PredictedPoint firstPoint = p != null ? (PredictedPoint) CollectionsKt.firstOrNull(p.points) : null;
        // Loop forecasts need both the "loop" predictor and a source in loopSources. Phone
        // forecasts need the "phone" predictor and the PHONE source.
        final boolean isLoopForecast = Intrinsics.areEqual(predictorId, "loop") && ContextSnapshotBuilder.loopSources.contains(source);
        final boolean isPhoneForecast = Intrinsics.areEqual(predictorId, "phone") && source == ForecastSource.PHONE;
        final int minutes = state.horizonMinutes();
        TextView tv9 = this.forecastView;
        if (tv9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forecast");
        }
        // Empty when prediction is off. A missing first point gives a source-specific message only
        // for the loop or phone predictor, and an empty string otherwise. The forecast name comes
        // from the unfiltered loop status, so it still shows when that status is older than 30
        // minutes.
        tv9.setText(!settings.predictionEnabled ? "" : (firstPoint == null && isLoopForecast) ? "No fresh loop forecast" : (firstPoint == null && isPhoneForecast) ? "No fresh phone forecast" : firstPoint != null ? (unit.format(firstPoint.mgdl) + " in " + minutes + " min") + (isLoopForecast ? "  ·  " + (l != null && l.forecastName != null ? l.forecastName : "loop") : "") : "");
        {
            CharSequence text3 = tv9.getText();
            tv9.setVisibility(text3.length() == 0 ? 8 : 0);
        }

        final EventMarker lastBolus = Formatters.latestBolus(currentTimeMillis, state.treatments);
        final EventMarker lastCarbs = Formatters.latestCarbs(currentTimeMillis, state.treatments);
        final List<EventMarker> treatments = state.treatments;
        TextView tv10 = this.therapyView;
        if (tv10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("therapy");
        }
        LoopStatus l2 = state.loop;
        String stable;
        // Set only when loop data exists but is older than 30 minutes, the opposite of the filter
        // above. For example, loop data 45 minutes old becomes "Loop quiet for " +
        // formatDuration(45).
        String loopLine = (l2 == null ? null : currentTimeMillis - l2.timeMillis <= 1800000 ? null : l2) == null ? null : "Loop quiet for " + Formatters.formatDuration((currentTimeMillis - l2.timeMillis) / 60000);
        String bolusLine = lastBolus == null ? null : "Bolus " + Formatters.formatDecimal(lastBolus.units, 2) + " U  ·  " + Formatters.formatDuration((currentTimeMillis - lastBolus.timeMillis) / 60000) + " ago";
        final List<EventMarker> tempStatusTreatments = treatments;
        ListIterator<EventMarker> tempStatusIt = treatments.listIterator(treatments.size());
        EventMarker activeTempDose = null;
        // Walks the list from its end and takes the first basal with a duration that is not
        // stamped after now. Only that single entry is then checked for being active.
        while (tempStatusIt.hasPrevious()) {
            EventMarker it = tempStatusIt.previous();
            if (it.isBasal() && it.durationMinutes != null && it.timeMillis <= currentTimeMillis) {
                activeTempDose = it;
                break;
            }
        }
        // A temp basal counts as running only if its duration is above zero, it carries either
        // rate, and now is before its end. For example, a 30-minute dose ends 30 × 60000 =
        // 1,800,000 ms after its start.
        final EventMarker em = activeTempDose == null ? null : activeTempDose.durationMinutes != null && activeTempDose.durationMinutes.doubleValue() > 0.0d && (activeTempDose.reportedRate != null || activeTempDose.tempRate != null) && currentTimeMillis < activeTempDose.timeMillis + ((long) (activeTempDose.durationMinutes.doubleValue() * 60000.0d)) ? activeTempDose : null;
        String str2 = null;
        if (em != null) {
            // The remaining time is clamped at 0. Anything under one minute shows as "<1m", so
            // 90,000 ms left is shown as formatDuration(1).
            long remaining = (em.timeMillis + ((long) (em.durationMinutes.doubleValue() * 60000.0d))) - currentTimeMillis;
            final long j = remaining >= 0 ? remaining : 0L;
            str2 = "Temp basal on · " + em.describe() + " · " + (j < 60000 ? "<1m" : Formatters.formatDuration(j / 60000)) + " left";
        } else {
            // Fallback when no temp basal is running: the last basal of any kind at or before now,
            // shown with its age instead of its time left.
            final List<EventMarker> basalTreatments = tempStatusTreatments;
            ListIterator<EventMarker> ls = basalTreatments.listIterator(basalTreatments.size());
            EventMarker latestBasal = null;
            while (ls.hasPrevious()) {
                EventMarker it = ls.previous();
                if (it.isBasal() && it.timeMillis <= currentTimeMillis) {
                    latestBasal = it;
                    break;
                }
            }
            if (latestBasal != null) {
                // The label depends first on whether a duration exists, then on reportedRate. A
                // zero or negative duration keeps the "Temp basal" label but drops the " for …
                // min" part.
                final String str3 = latestBasal.durationMinutes != null ? "Temp basal " : latestBasal.reportedRate != null ? "Reported basal " : "Basal ";
                final Double d = latestBasal.durationMinutes;
                final Double d2 = d != null && d.doubleValue() > 0.0d ? d : null;
                str2 = ProtoUtils.concatThree(str3, latestBasal.describe(), d2 != null ? ProtoUtils.concatAll(" for ", Formatters.formatDecimal(d2.doubleValue(), 2), " min") : "") + "  ·  " + Formatters.formatDuration((currentTimeMillis - latestBasal.timeMillis) / 60000) + " ago";
            }
        }
        stable = str2;
        String carbLine = lastCarbs == null ? null : "Carbs " + Formatters.formatDecimal(lastCarbs.carbs, 0) + " g  ·  " + Formatters.formatDuration((currentTimeMillis - lastCarbs.timeMillis) / 60000) + " ago";
        // Line order is loop status, bolus, basal, then carbs.
        tv10.setText(StringJoiner.joinToString(CollectionsKt.listOfNotNull(new String[]{loopLine, bolusLine, stable, carbLine}), "\n", null, null, null, 62));
        {
            CharSequence text4 = tv10.getText();
            tv10.setVisibility(text4.length() == 0 ? 8 : 0);
        }

        // The OUS region is labelled "EU". Every other region shows its enum name.
        final String modeLabel = settings.region == DataSource.OUS ? "EU" : settings.region.name();
        TextView tv11 = this.sourceView;
        if (tv11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }
        String base;
        // Keyed on the enum ordinal, so reordering ForecastSource constants changes these labels.
        // An ordinal beyond 4 throws.
        switch (source.ordinal()) {
            case 0:
                base = "Demo data";
                break;
            case 1:
                base = "Dexcom Share · " + modeLabel;
                break;
            case 2: {
                String nightscoutLabel = "Nightscout · API " + settings.nightscoutApi.name().toLowerCase(Locale.ROOT);
                base = nightscoutLabel;
                break;
            }
            case 3:
                base = "SyvaDor";
                break;
            case 4:
                base = "Phone app" + (state.relayedSource != null ? " · " + state.relayedSource : "");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The last error, when present, goes on its own second line, and the colour set below
        // turns the whole view to the warning colour.
        tv11.setText(StringJoiner.joinToString(CollectionsKt.listOfNotNull(new String[]{base + StringJoiner.joinToString(settings.getAlsoFromSources(), "", null, null, new Transformer(6), 30), state.lastError != null ? "⚠ " + state.lastError : null}), "\n", null, null, null, 62));
        TextView tv12 = this.sourceView;
        if (tv12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }
        tv12.setTextColor(state.lastError != null ? -865972 : -6642776);
    }

    public final TextView createLabel(float textSizeSp, int color) {
        TextView lbl = new TextView(this);
        lbl.setTextSize(textSizeSp);
        lbl.setGravity(17);
        lbl.setTextColor(color);
        return lbl;
    }

    public final LinearLayout.LayoutParams createTopMarginParams(int dp) {
        // Full width (-1), height wrapping content (-2). Only the top margin is set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dpToPx(dp);
        return params;
    }

    public final TextView createChip(int textColor) {
        TextView chip = new TextView(this);
        chip.setTextSize(13.0f);
        chip.setTextColor(textColor);
        chip.setTypeface(Typeface.create("sans-serif-medium", 0));
        chip.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(14));
        bg.setColor(-14935012);
        chip.setBackground(bg);
        return chip;
    }

    public final int dpToPx(int dp) {
        // Unit 1 is density-independent pixels. The result is truncated, so at density 2.0, 6 dp
        // gives 12 px.
        return (int) TypedValue.applyDimension(1, (float) dp, getResources().getDisplayMetrics());
    }
}
