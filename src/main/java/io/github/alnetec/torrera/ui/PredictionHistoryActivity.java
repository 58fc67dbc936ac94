/*
 * Builds a scrolling list of the checks from SyncTask.loadChecks. Each row is a button showing the
 * save time, the model id and the last predicted value in the user's unit. Each button's click
 * listener carries the row's position in that list, which is the number PredictionDetailActivity
 * reads back from loadChecks. An empty list gets a hint line instead of rows.
 */
package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import app.data.GlucoseUnit;
import app.data.PredictedPoint;
import app.data.PredictionCheck;
import app.syvador.sync.SettingsStore;
import app.syvador.sync.SyncTask;
import app.torrera.signin.PredictionHistoryClickListener;
import app.torrera.signin.SharedUtils;
import format.Formatters;
import kotlin.collections.CollectionsKt;

/** The stored prediction checks, newest first; a row opens its detail screen. */
public final class PredictionHistoryActivity extends Activity {
    public static final int LIST_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final double width = getResources().getDisplayMetrics().widthPixels;
        // Padding is a share of the width: 9 % at the sides, 8 % at the top and 30 % at the
        // bottom, so a 450 px screen gives 40, 36 and 135 px.
        final int pad = (int) (0.09 * width);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, (int) (0.08 * width), pad, (int) (0.3 * width));
        TextView title = new TextView(this);
        title.setText("Prediction history");
        title.setTextSize(15.0f);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        // Only the unit is taken from the stored settings, to format each row's last value.
        GlucoseUnit unit = new SettingsStore(this).load().unit;
        ArrayList<PredictionCheck> checks = SyncTask.loadChecks(this);
        if (checks.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No stored forecasts yet. Tap Check prediction on the main screen.");
            empty.setTextColor(-6642776);
            empty.setGravity(Gravity.CENTER);
            root.addView(empty);
        }
        for (int i = 0; i < checks.size(); i++) {
            PredictionCheck check = checks.get(i);
            // A forecast with no points yields null here, and its row then shows just the time and
            // the model.
            PredictedPoint last = (PredictedPoint) CollectionsKt.lastOrNull(check.prediction.points);
            Button row = new Button(this);
            row.setText(DateFormat.getTimeFormat(this).format(new Date(check.savedAt)) + "  ·  " + check.prediction.modelId
                + (last == null ? "" : "  ·  " + unit.format(last.mgdl) + " " + unit.label));
            Formatters.setButtonEnabled(row, false);
            PredictionHistoryClickListener listener = new PredictionHistoryClickListener();
            listener.activity = this;
            // The index is the position in the loadChecks list, not an id, so it matches only
            // while the stored list keeps its order.
            listener.index = i;
            row.setOnClickListener(listener);
            root.addView(row);
        }
        ScrollView sv = new ScrollView(this);
        sv.setVerticalScrollBarEnabled(false);
        sv.addView(root);
        SharedUtils.enableWheelScrolling(sv);
        setContentView(sv);
        // Focus on the scroll view lets wheel input reach it as soon as the screen opens.
        sv.requestFocus();
    }
}
