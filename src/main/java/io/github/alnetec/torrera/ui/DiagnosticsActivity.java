/*
 * Builds a black, vertically scrolling screen in code: a title, a "Run check" button whose clicks
 * go to a ClickAction of kind 1 that holds this activity, and an empty output column for rows made
 * by makeLine. The coroutine scope lives as long as the activity and is handed to
 * CoroutineRunner.cancel in onDestroy.
 */
package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.alerts.ClickAction;
import app.torrera.signin.SharedUtils;
import coroutines.CoroutineRunner;

import kotlinx.coroutines.CoroutineScope;

/** Network check of the current source's server: the network's rows, then each probe with its time. */
public final class DiagnosticsActivity extends Activity {
    public final CoroutineScope scope = CoroutineRunner.createScope();
    public Button run;
    public LinearLayout output;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isRound = getResources().getConfiguration().isScreenRound();
        // On a round screen the side padding is 15 % of the width, so a 454 px screen gets 68 px;
        // other screens use a fixed 24 px.
        int side = isRound ? (int) (getResources().getDisplayMetrics().widthPixels * 0.15) : 24;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Round screens also get 50 px at the top and 100 px at the bottom instead of 24.
        root.setPadding(side, isRound ? 50 : 24, side, isRound ? 100 : 24);
        root.setBackgroundColor(Color.BLACK);
        TextView title = makeLine("Diagnostics");
        title.setTextSize(20f);
        root.addView(title);
        run = new Button(this);
        run.setText("Run check");
        run.setBackgroundTintList(ColorStateList.valueOf(0xFF2A2A2A));
        run.setTextColor(Color.WHITE);
        run.setAllCaps(false);
        // Kind 1 selects the ClickAction's behaviour, and the action gets this activity as its
        // target before it is attached.
        ClickAction action = new ClickAction(1);
        action.target = this;
        run.setOnClickListener(action);
        root.addView(run);
        output = new LinearLayout(this);
        output.setOrientation(LinearLayout.VERTICAL);
        root.addView(output);
        // The whole column, title and button included, scrolls as one unit.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        SharedUtils.enableWheelScrolling(scroll);
        setContentView(scroll);
    }

    /**
     * Builds a white 13 sp row with 4 px of vertical padding but does not add it, so the caller
     * places it.
     */
    public final TextView makeLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setTextSize(13f);
        line.setTextColor(Color.WHITE);
        line.setPadding(0, 4, 0, 4);
        return line;
    }

    @Override
    public final void onDestroy() {
        // The scope is cancelled before super.onDestroy runs.
        CoroutineRunner.cancel(scope);
        super.onDestroy();
    }
}
