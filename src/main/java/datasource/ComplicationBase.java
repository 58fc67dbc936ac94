package datasource;

import android.app.PendingIntent;
import android.content.Intent;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

import app.json.ComplicationRequest;
import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;
import androidx.wear.watchface.complications.datasource.ComplicationRequestListener;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.TimeDifferenceComplicationText;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceService;
import io.github.alnetec.torrera.ui.MainActivity;
import androidx.wear.watchface.complications.data.TimeReference;

/** Base of the complication services: answers each request with data built from the stored state. */
public abstract class ComplicationBase extends ComplicationDataSourceService {

    /** The data of the requested type, NoDataComplicationData, or null for a type the service lacks. */
    public abstract ComplicationData buildData(int type, GlucoseState state);

    @Override
    public void onComplicationRequest(int type, ComplicationRequestListener listener) {
        listener.onComplicationData(buildData(type, new Repository(this).build()));
    }

    /** Tapping the complication opens the main screen. */
    public PendingIntent tapIntent() {
        return PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
    }

    public static ComplicationText text(String text) {
        return new ComplicationText(text);
    }

    /** Time since millis, in the short single-unit style ("5m"), at least one minute. */
    public static TimeDifferenceComplicationText ageText(long millis) {
        ComplicationRequest builder = new ComplicationRequest(2, new TimeReference(Instant.ofEpochMilli(millis)));
        builder.extra = TimeUnit.MINUTES;
        return builder.buildTimeRange();
    }
}
