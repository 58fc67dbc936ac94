/*
 * Opens PredictionDetailActivity from PredictionHistoryActivity and passes this.index as the
 * "index" extra. The creator must set both fields before the click.
 */
package app.torrera.signin;

import android.content.Intent;
import android.view.View;

import io.github.alnetec.torrera.ui.PredictionDetailActivity;
import io.github.alnetec.torrera.ui.PredictionHistoryActivity;

public final class PredictionHistoryClickListener implements View.OnClickListener {
    public PredictionHistoryActivity activity;
    public int index;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PredictionHistoryActivity predictionHistoryActivity = this.activity;
        int index = this.index;
        predictionHistoryActivity.startActivity(new Intent(predictionHistoryActivity, PredictionDetailActivity.class).putExtra("index", index));
    }
}
