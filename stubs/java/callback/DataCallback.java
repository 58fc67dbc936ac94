package callback;

import complication.ComplicationData;

// Stand-in for androidx.wear.watchface.complications.datasource.ComplicationRequestListener: where a
// complication data source sends its answer (null: no data).
public interface DataCallback {
    void onDataReceived(ComplicationData data);
}
