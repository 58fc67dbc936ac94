package androidx.wear.watchface.complications.datasource;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

import app.json.ComplicationRequest;
import kotlin.jvm.internal.Ref;

// Stand-in for androidx.wear.watchface.complications.datasource.ComplicationDataSourceService (the
// Wear library can't be had): a watch face binds it with ACTION_COMPLICATION_UPDATE_REQUEST and asks
// for data of one type; the answer goes through the library's listener (app.json.ComplicationRequest
// kind 1), which checks it and hands back the wire data (null: no data).
public abstract class ComplicationDataSourceService extends Service {
    public static final String ACTION_COMPLICATION_UPDATE_REQUEST =
            "android.support.wearable.complications.ACTION_COMPLICATION_UPDATE_REQUEST";

    public abstract void onComplicationRequest(int type, ComplicationRequestListener listener);

    @Override
    public IBinder onBind(Intent intent) {
        return ACTION_COMPLICATION_UPDATE_REQUEST.equals(intent.getAction()) ? new Provider() : null;
    }

    /** The binder the watch face calls. */
    public final class Provider extends Binder {
        public Object onSynchronousComplicationRequest(int type) throws InterruptedException {
            Ref.ObjectRef<Object> answer = new Ref.ObjectRef<>();
            CountDownLatch done = new CountDownLatch(1);
            ComplicationRequest listener = new ComplicationRequest(1);
            listener.dataType = type;
            listener.value = answer;
            listener.extra = done;
            onComplicationRequest(type, listener);
            done.await();
            return answer.element;
        }
    }
}
