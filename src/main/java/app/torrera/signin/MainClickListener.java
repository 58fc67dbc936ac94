/*
 * Handles the buttons of MainActivity, with the option given at construction picking the action.
 * Option 0 refreshes the data, and 1 shows a status message and starts a background store of the
 * forecast. Options 2 to 4 open prediction history, history and settings, and any other value
 * opens glucose alerts. target must hold the MainActivity before the first click.
 */
package app.torrera.signin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.syvador.sync.SyncTask;

import io.github.alnetec.torrera.ui.GlucoseAlertsActivity;
import io.github.alnetec.torrera.ui.HistoryActivity;
import io.github.alnetec.torrera.ui.MainActivity;
import io.github.alnetec.torrera.ui.PredictionHistoryActivity;
import io.github.alnetec.torrera.ui.SettingsActivity;

public final class MainClickListener implements View.OnClickListener {
    public MainActivity target;
    public final int option;

    public MainClickListener(int option) {
        this.option = option;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int option = this.option;
        MainActivity mainActivity = this.target;
        switch (option) {
            case 0:
                mainActivity.refreshData();
                return;
            case 1:
                TextView sourceView = mainActivity.sourceView;
                if (sourceView != null) {
                    // The status text is set before the SyncTask is launched on the activity's
                    // subscription scope, so the message shows while the task runs.
                    sourceView.setText("Storing forecast…");
                    coroutines.CoroutineRunner.launch(mainActivity.subscription, new SyncTask(mainActivity, null, 2));
                    return;
                }
                // Reached only when sourceView was never set, and this throws instead of skipping
                // the store.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("source");
                throw null;
            case 2:
                mainActivity.startActivity(new Intent(mainActivity, PredictionHistoryActivity.class));
                return;
            case 3:
                mainActivity.startActivity(new Intent(mainActivity, HistoryActivity.class));
                return;
            case 4:
                mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
                return;
            default:
                mainActivity.startActivity(new Intent(mainActivity, GlucoseAlertsActivity.class));
                return;
        }
    }
}
