package androidx.wear.watchface.complications.datasource;

import androidx.wear.watchface.complications.data.ComplicationData;

// Stand-in for androidx.wear.watchface.complications.datasource.ComplicationRequestListener: where a
// complication data source sends its answer (null: no data).
public interface ComplicationRequestListener {
    void onComplicationData(ComplicationData data);
}
