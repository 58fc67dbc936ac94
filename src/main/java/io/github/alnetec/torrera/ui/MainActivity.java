/*
 * Builds one scrolling screen in code and fills it from a GlucoseState. The screen shows the
 * current glucose value, a status line, a chart, a forecast line, insulin and carb chips, recent
 * therapy lines and a data-source line, with a column of buttons below. onCreate creates every
 * view and stores it in a field. onResume renders the state returned by Repository(this).build()
 * and then calls refreshData, which launches an UpdateContinuation in the activity's own coroutine
 * scope; onDestroy cancels that scope. renderState rewrites each view's text, color and
 * visibility, and hides the chips, forecast and therapy views with GONE when their text is empty.
 */
package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import app.data.ShareRegion;
import app.data.EventMarker;
import app.data.GlucoseReading;
import app.data.GlucoseUnit;
import app.data.LoopStatus;
import app.data.PredictedPoint;
import app.data.Prediction;

import app.transform.Transformer;

import app.chart.ChartRenderer;

import coroutines.CoroutineRunner;

import app.syvador.sync.Repository;
import app.syvador.sync.SourceType;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.Settings;
import app.syvador.sync.UpdateContinuation;

import app.tile.layout.ProtoUtils;

import kotlinx.coroutines.CoroutineScope;

import app.torrera.signin.MainClickListener;
import app.torrera.signin.SharedUtils;

import kotlin.collections.CollectionsKt;
import collections.StringJoiner;

public final class MainActivity extends Activity {
    public static final int DEFAULT_MODE = 0;
    /**
     * One scope per activity instance. Any refresh launched into it is cancelled by onDestroy, so
     * coroutines do not outlive the screen.
     */
    public final CoroutineScope subscription = CoroutineRunner.createScope();
    /**
     * The view fields below stay null until onCreate assigns them. Each later read checks for null
     * and throws UninitializedPropertyAccessException if onCreate has not run.
     */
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

        final double width = getResources().getDisplayMetrics().widthPixels;
        // Padding is scaled from the screen width. At 1000 px wide, the sides get 90 px, the top
        // 80 px and the bottom 300 px.
        final int pad = (int) (0.09 * width);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, (int) (0.08 * width), pad, (int) (0.3 * width));
        root.setClipToPadding(false);

        TextView value = new TextView(this);
        value.setTextSize(38.0f);
        value.setGravity(Gravity.CENTER);
        value.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        value.setIncludeFontPadding(false);
        this.valueView = value;

        // The status label and the source label share this color value. renderState also uses it
        // for the value text when the data is stale.
        this.statusView = createLabel(13.0f, -6642776);
        this.iobView = createChip(-1011142);
        this.cobView = createChip(-11550843);

        // The two chips sit side by side in their own centered row, so renderState can hide the
        // whole row with one call.
        LinearLayout chipRow = new LinearLayout(this);
        chipRow.setOrientation(LinearLayout.HORIZONTAL);
        chipRow.setGravity(Gravity.CENTER);
        TextView iobChip = this.iobView;
        if (iobChip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iob");
        }
        chipRow.addView(iobChip);
        TextView cobChip = this.cobView;
        if (cobChip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cob");
        }
        LinearLayout.LayoutParams cobParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the second chip gets a start margin, which leaves a 6 dp gap between IOB and COB
        // without adding an edge gap.
        cobParams.setMarginStart(dpToPx(6));
        chipRow.addView(cobChip, cobParams);
        this.chipsLayout = chipRow;

        ImageView chartImage = new ImageView(this);
        chartImage.setAdjustViewBounds(true);
        this.chartView = chartImage;

        this.forecastView = createLabel(13.0f, -5796901);

        TextView therapyLabel = createLabel(13.0f, Color.WHITE);
        therapyLabel.setLineSpacing(dpToPx(3), 1.0f);
        this.therapyView = therapyLabel;

        this.sourceView = createLabel(11.0f, -6642776);

        Button refreshBtn = new Button(this);
        refreshBtn.setText("Refresh");
        // Each button gets its own MainClickListener with a distinct integer from 0 to 5 and this
        // activity as its target.
        MainClickListener refreshListener = new MainClickListener(0);
        refreshListener.target = this;
        refreshBtn.setOnClickListener(refreshListener);
        // Refresh is the only button passed true here. Check, history, graphs, settings and alarms
        // are all passed false.
        Formatters.setButtonEnabled(refreshBtn, true);

        Button checkBtn = new Button(this);
        checkBtn.setText("Check prediction");
        MainClickListener checkListener = new MainClickListener(1);
        checkListener.target = this;
        checkBtn.setOnClickListener(checkListener);
        Formatters.setButtonEnabled(checkBtn, false);

        Button historyBtn = new Button(this);
        historyBtn.setText("Prediction history");
        MainClickListener historyListener = new MainClickListener(2);
        historyListener.target = this;
        historyBtn.setOnClickListener(historyListener);
        Formatters.setButtonEnabled(historyBtn, false);

        Button graphsBtn = new Button(this);
        graphsBtn.setText("Check graphs");
        MainClickListener graphsListener = new MainClickListener(3);
        graphsListener.target = this;
        graphsBtn.setOnClickListener(graphsListener);
        Formatters.setButtonEnabled(graphsBtn, false);

        Button settingsBtn = new Button(this);
        settingsBtn.setText("Settings");
        MainClickListener settingsListener = new MainClickListener(4);
        settingsListener.target = this;
        settingsBtn.setOnClickListener(settingsListener);
        Formatters.setButtonEnabled(settingsBtn, false);

        TextView valueText = this.valueView;
        if (valueText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("value");
        }
        // The order of addView calls sets the on-screen order: value, status, chart, forecast,
        // chips, therapy, source, then the buttons. The chip row is created early but added only
        // after the forecast.
        root.addView(valueText, createTopMarginParams(0));

        TextView status = this.statusView;
        if (status == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
        }
        root.addView(status, createTopMarginParams(2));

        ImageView chart = this.chartView;
        if (chart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chart");
        }
        LinearLayout.LayoutParams chartParams = createTopMarginParams(6);
        // Negative start and end margins equal to pad cancel the root's side padding, so the chart
        // spans the full screen width. This matches the screenWidth that renderState passes to the
        // chart renderer.
        chartParams.setMarginStart(-pad);
        chartParams.setMarginEnd(-pad);
        root.addView(chart, chartParams);

        TextView forecast = this.forecastView;
        if (forecast == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forecast");
        }
        root.addView(forecast, createTopMarginParams(4));

        LinearLayout chips = this.chipsLayout;
        if (chips == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chips");
        }
        root.addView(chips, createTopMarginParams(8));

        TextView therapy = this.therapyView;
        if (therapy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("therapy");
        }
        root.addView(therapy, createTopMarginParams(8));

        TextView source = this.sourceView;
        if (source == null) {
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }
        root.addView(source, createTopMarginParams(8));

        root.addView(refreshBtn, createTopMarginParams(14));
        root.addView(checkBtn, createTopMarginParams(6));
        root.addView(historyBtn, createTopMarginParams(6));
        root.addView(graphsBtn, createTopMarginParams(6));

        // The alarms button is built after the other buttons but added between the graphs and
        // settings buttons, which fixes its position in the column.
        Button alarmsBtn = new Button(this);
        alarmsBtn.setText("Alarms & notifications");
        Formatters.setButtonEnabled(alarmsBtn, false);
        MainClickListener alarmsListener = new MainClickListener(5);
        alarmsListener.target = this;
        alarmsBtn.setOnClickListener(alarmsListener);
        root.addView(alarmsBtn, createTopMarginParams(6));

        root.addView(settingsBtn, createTopMarginParams(6));

        // The whole column is wrapped in a ScrollView with its scrollbar hidden.
        // onGenericMotionEvent and onResume use this view through the scrollView field.
        ScrollView scroll = new ScrollView(this);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.addView(root);
        SharedUtils.enableWheelScrolling(scroll);
        this.scrollView = scroll;

        setContentView(scroll);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScrollView scroll = this.scrollView;
        if (scroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
        }
        // Focus goes to the scroll view each time the activity resumes.
        scroll.requestFocus();
        // The state from Repository is rendered first so the screen has content right away.
        // refreshData then overwrites the source line with "Refreshing…". Swapping the two calls
        // would let renderState erase that text.
        renderState(new Repository(this).build());
        refreshData();
    }

    @Override
    public final void onDestroy() {
        // The scope is cancelled before super.onDestroy, so launched work stops while the activity
        // is being torn down.
        CoroutineRunner.cancel(this.subscription);
        super.onDestroy();
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        ScrollView scroll = this.scrollView;
        if (scroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
        }
        // A generic motion event is consumed when SharedUtils.scrollVerticallyByWheel returns
        // true. Otherwise it falls through to the default Activity handling.
        if (SharedUtils.scrollVerticallyByWheel(scroll, event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    public final void refreshData() {
        TextView source = this.sourceView;
        if (source == null) {
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }
        // The source line shows this text until something rewrites it, for example the next
        // renderState call.
        source.setText("Refreshing…");
        UpdateContinuation continuation = new UpdateContinuation(this, null, 2);
        CoroutineRunner.launch(this.subscription, continuation);
    }

    public final void renderState(GlucoseState state) {
        final Settings settings = state.settings;
        final String predictorId = settings.predictorId;
        final SourceType source = settings.source;
        final GlucoseUnit unit = settings.unit;
        final GlucoseReading reading = state.latestReading();
        // A single timestamp is shared by every age and freshness check below, so all lines are
        // measured against the same moment.
        long currentTimeMillis = System.currentTimeMillis();
        // Without a reading, the value shows "---" in white and no threshold coloring is applied.
        if (reading == null) {
            TextView valueForText = this.valueView;
            if (valueForText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("value");
            }
            valueForText.setText("---");
            TextView valueForColor = this.valueView;
            if (valueForColor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("value");
            }
            valueForColor.setTextColor(Color.WHITE);
        } else {
            final int mgdl = reading.mgdl;
            TextView valueForText = this.valueView;
            if (valueForText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("value");
            }
            valueForText.setText(unit.format(mgdl) + " " + reading.trend.label);
            TextView valueForColor = this.valueView;
            if (valueForColor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("value");
            }
            // Staleness is checked first, then low, then high. With low 70 and high 180, a fresh
            // 65 gets the low color, while 180 is not above high and gets the in-range color. A
            // stale 65 still gets the stale color.
            valueForColor.setTextColor(GlucoseState.isStale(state) ? -6642776 : mgdl < settings.lowMgdl ? -1027494 : mgdl > settings.highMgdl ? -865972 : -11550843);
        }
        TextView status = this.statusView;
        if (status == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
        }
        Number latest = Formatters.lastValue(state.readings);
        // Each status part is null when its data is missing. listOfNotNull drops those parts, so
        // with no readings and no age the status text is empty.
        String unitText = latest != null ? ProtoUtils.concatThree(unit.formatShort(latest.doubleValue()), " ", unit.label) : null;
        Number age = GlucoseState.minutesSinceLatestReading(state);
        // Ages under one minute read "now". An age of 7 gives formatDuration(7) followed by "
        // ago".
        String ageText = age == null ? null : age.longValue() < 1 ? "now" : Formatters.formatDuration(age.longValue()) + " ago";
        status.setText(StringJoiner.joinToString(CollectionsKt.listOfNotNull(new String[]{unitText, ageText}), "  ·  ", null, null, null, 62));

        // loop data older than 30 minutes is not shown as current
        LoopStatus loopStatus = state.loop;
        // The check uses <=, so loop data exactly 1800000 ms old still counts as fresh.
        final LoopStatus loop = (loopStatus == null ? null : currentTimeMillis - loopStatus.timeMillis <= 1800000 ? loopStatus : null);
        TextView iobChip = this.iobView;
        if (iobChip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iob");
        }
        Number iob = loop != null ? loop.iob : null;
        iobChip.setText(iob != null ? Formatters.formatDecimal(iob.doubleValue(), 1) + " U  IOB" : "");
        // Empty text hides the chip entirely, so it takes no space in the row.
        iobChip.setVisibility(iobChip.getText().length() == 0 ? View.GONE : View.VISIBLE);

        TextView cobChip = this.cobView;
        if (cobChip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cob");
        }
        Number cob = loop != null ? loop.cob : null;
        cobChip.setText(cob != null ? Formatters.formatDecimal(cob.doubleValue(), 0) + " g  COB" : "");
        cobChip.setVisibility(cobChip.getText().length() == 0 ? View.GONE : View.VISIBLE);

        LinearLayout chips = this.chipsLayout;
        if (chips == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chips");
        }
        // The row hides only when the loop data is missing or too old. If fresh loop data has
        // neither IOB nor COB, the row stays visible with both chips gone.
        chips.setVisibility(loop == null ? View.GONE : View.VISIBLE);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The chart is 38% of the screen width tall, so 1080 px wide gives 410 px after
        // truncation.
        int chartHeight = (int) (screenWidth * 0.38);
        ImageView chart = this.chartView;
        if (chart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chart");
        }
        chart.setImageBitmap(ChartRenderer.renderGraph(state, screenWidth, chartHeight, null, 0L, 488));

        Prediction prediction = state.prediction;
        // Only the first predicted point is shown. Its horizon comes from state.horizonMinutes(),
        // not from the point itself.
        final PredictedPoint firstPoint = prediction != null ? (PredictedPoint) CollectionsKt.firstOrNull(prediction.points) : null;
        // A loop forecast needs predictor "loop" and a source in Repository.loopSources. A phone
        // forecast needs predictor "phone" and the PHONE source.
        final boolean isLoopForecast = Intrinsics.areEqual(predictorId, "loop") && Repository.loopSources.contains(source);
        final boolean isPhoneForecast = Intrinsics.areEqual(predictorId, "phone") && source == SourceType.PHONE;
        final int minutes = state.horizonMinutes();
        TextView forecast = this.forecastView;
        if (forecast == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forecast");
        }
        // Cases are tried in order. Prediction disabled gives empty text. No point gives a "No
        // fresh…" message for loop or phone forecasts and empty text otherwise. A point gives the
        // formatted value and " in N min", and loop forecasts also get the forecast name or
        // "loop". The name is read from loopStatus even when that data is older than 30 minutes.
        forecast.setText(!settings.predictionEnabled ? "" : (firstPoint == null && isLoopForecast) ? "No fresh loop forecast" : (firstPoint == null && isPhoneForecast) ? "No fresh phone forecast" : firstPoint != null ? (unit.format(firstPoint.mgdl) + " in " + minutes + " min") + (isLoopForecast ? "  ·  " + (loopStatus != null && loopStatus.forecastName != null ? loopStatus.forecastName : "loop") : "") : "");
        forecast.setVisibility(forecast.getText().length() == 0 ? View.GONE : View.VISIBLE);

        final EventMarker lastBolus = Formatters.latestBolus(currentTimeMillis, state.treatments);
        final EventMarker lastCarbs = Formatters.latestCarbs(currentTimeMillis, state.treatments);
        final List<EventMarker> treatments = state.treatments;
        TextView therapy = this.therapyView;
        if (therapy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("therapy");
        }
        // This is the inverse of the freshness test above: the line appears only when loop data
        // exists and is older than 30 minutes. At 45 minutes old it reads "Loop quiet for "
        // followed by formatDuration(45).
        String loopLine = (loopStatus == null ? null : currentTimeMillis - loopStatus.timeMillis <= 1800000 ? null : loopStatus) == null ? null : "Loop quiet for " + Formatters.formatDuration((currentTimeMillis - loopStatus.timeMillis) / 60000);
        String bolusLine = lastBolus == null ? null : "Bolus " + Formatters.formatDecimal(lastBolus.units, 2) + " U  ·  " + Formatters.formatDuration((currentTimeMillis - lastBolus.timeMillis) / 60000) + " ago";
        // Walks the treatment list backwards from its end and stops at the first basal entry that
        // has a duration and is not timed in the future.
        ListIterator<EventMarker> tempStatusIt = treatments.listIterator(treatments.size());
        EventMarker activeTempDose = null;
        while (tempStatusIt.hasPrevious()) {
            EventMarker it = tempStatusIt.previous();
            if (it.isBasal() && it.durationMinutes != null && it.timeMillis <= currentTimeMillis) {
                activeTempDose = it;
                break;
            }
        }
        // That entry counts as active only if its duration is positive, it has a reported or temp
        // rate, and now is before start plus duration. A 30-minute entry started at T is active
        // until T + 1800000 ms.
        final EventMarker activeTemp = activeTempDose == null ? null : activeTempDose.durationMinutes != null && activeTempDose.durationMinutes.doubleValue() > 0.0d && (activeTempDose.reportedRate != null || activeTempDose.tempRate != null) && currentTimeMillis < activeTempDose.timeMillis + ((long) (activeTempDose.durationMinutes.doubleValue() * 60000.0d)) ? activeTempDose : null;
        String basalLine = null;
        if (activeTemp != null) {
            long remaining = (activeTemp.timeMillis + ((long) (activeTemp.durationMinutes.doubleValue() * 60000.0d))) - currentTimeMillis;
            // Remaining time is clamped at zero. Under one minute it shows "<1m". Otherwise
            // minutes are found by integer division, so 150000 ms shows formatDuration(2).
            final long timeLeft = remaining >= 0 ? remaining : 0L;
            basalLine = "Temp basal on · " + activeTemp.describe() + " · " + (timeLeft < 60000 ? "<1m" : Formatters.formatDuration(timeLeft / 60000)) + " left";
        } else {
            // With no active temp basal, this falls back to the latest basal entry of any kind
            // that is not in the future, including one whose duration has already run out.
            ListIterator<EventMarker> basalIterator = treatments.listIterator(treatments.size());
            EventMarker latestBasal = null;
            while (basalIterator.hasPrevious()) {
                EventMarker it = basalIterator.previous();
                if (it.isBasal() && it.timeMillis <= currentTimeMillis) {
                    latestBasal = it;
                    break;
                }
            }
            if (latestBasal != null) {
                // The label follows a priority: a duration gives "Temp basal ", else a reported
                // rate gives "Reported basal ", else "Basal ". " for N min" is added only when the
                // duration is above zero.
                final String basalLabel = latestBasal.durationMinutes != null ? "Temp basal " : latestBasal.reportedRate != null ? "Reported basal " : "Basal ";
                final Double duration = latestBasal.durationMinutes;
                final Double positiveDuration = duration != null && duration.doubleValue() > 0.0d ? duration : null;
                basalLine = ProtoUtils.concatThree(basalLabel, latestBasal.describe(), positiveDuration != null ? ProtoUtils.concatAll(" for ", Formatters.formatDecimal(positiveDuration.doubleValue(), 2), " min") : "") + "  ·  " + Formatters.formatDuration((currentTimeMillis - latestBasal.timeMillis) / 60000) + " ago";
            }
        }
        String carbLine = lastCarbs == null ? null : "Carbs " + Formatters.formatDecimal(lastCarbs.carbs, 0) + " g  ·  " + Formatters.formatDuration((currentTimeMillis - lastCarbs.timeMillis) / 60000) + " ago";
        // Up to four lines appear in a fixed order: loop, bolus, basal, carbs. Missing lines are
        // skipped, and if all four are null the view is hidden.
        therapy.setText(StringJoiner.joinToString(CollectionsKt.listOfNotNull(new String[]{loopLine, bolusLine, basalLine, carbLine}), "\n", null, null, null, 62));
        therapy.setVisibility(therapy.getText().length() == 0 ? View.GONE : View.VISIBLE);

        // The OUS region displays as "EU". Every other region displays its enum constant name.
        final String modeLabel = settings.region == ShareRegion.OUS ? "EU" : settings.region.name();
        TextView sourceText = this.sourceView;
        if (sourceText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }
        String base;
        // Keyed on the enum ordinal, so reordering SourceType constants changes these labels.
        // An ordinal beyond 4 throws.
        switch (source.ordinal()) {
            case 0:
                base = "Demo data";
                break;
            case 1:
                base = "Dexcom Share · " + modeLabel;
                break;
            case 2:
                // Lower-casing with Locale.ROOT keeps the API name independent of the device
                // language.
                base = "Nightscout · API " + settings.nightscoutApi.name().toLowerCase(Locale.ROOT);
                break;
            case 3:
                base = "SyvaDor";
                break;
            case 4:
                // The relayed source name is appended only when the state carries one.
                base = "Phone app" + (state.relayedSource != null ? " · " + state.relayedSource : "");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Sources from getAlsoFromSources are mapped through Transformer(6) and appended directly
        // to the base label with no separator. A last error, when present, follows on a new line
        // after a warning sign.
        sourceText.setText(StringJoiner.joinToString(CollectionsKt.listOfNotNull(new String[]{base + StringJoiner.joinToString(settings.getAlsoFromSources(), "", null, null, new Transformer(6), 30), state.lastError != null ? "⚠ " + state.lastError : null}), "\n", null, null, null, 62));
        TextView sourceForColor = this.sourceView;
        if (sourceForColor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }
        // The error color is the same value used for high readings. Without an error, the text
        // returns to the shared status color.
        sourceForColor.setTextColor(state.lastError != null ? -865972 : -6642776);
    }

    /**
     * Builds a centered plain label. setTextSize(float) treats the size as sp, so the text scales
     * with the user's font setting.
     */
    public final TextView createLabel(float textSizeSp, int color) {
        TextView lbl = new TextView(this);
        lbl.setTextSize(textSizeSp);
        lbl.setGravity(Gravity.CENTER);
        lbl.setTextColor(color);
        return lbl;
    }

    public final LinearLayout.LayoutParams createTopMarginParams(int dp) {
        // Only the top margin is set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is converted from dp to pixels through dpToPx, so spacing stays the same
        // physical size across screen densities.
        params.topMargin = dpToPx(dp);
        return params;
    }

    /**
     * Builds a pill-shaped chip. It uses 10 dp horizontal and 4 dp vertical padding with a 14 dp
     * corner radius, and its fill color is fixed while the text color is passed in.
     */
    public final TextView createChip(int textColor) {
        TextView chip = new TextView(this);
        chip.setTextSize(13.0f);
        chip.setTextColor(textColor);
        chip.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        chip.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(14));
        bg.setColor(-14935012);
        chip.setBackground(bg);
        return chip;
    }

    public final int dpToPx(int dp) {
        // The result is truncated, so at density 2.0, 6 dp gives 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
