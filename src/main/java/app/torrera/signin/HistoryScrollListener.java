/*
 * Forwards each horizontal scroll offset of the watched view to the HistoryActivity held in
 * activity, while the vertical offset and both old offsets are ignored.
 */
package app.torrera.signin;

import android.view.View;

import io.github.alnetec.torrera.ui.HistoryActivity;

public final class HistoryScrollListener implements View.OnScrollChangeListener {
    public HistoryActivity activity;

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        HistoryActivity historyActivity = this.activity;
        historyActivity.handleScroll(scrollX);
    }
}
