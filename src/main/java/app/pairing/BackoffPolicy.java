package app.pairing;

import android.os.SystemClock;

import app.functions.Delayer;
import kotlin.Unit;

/** How pairing waits between tries: DEFAULT sleeps the given milliseconds. */
public enum BackoffPolicy implements Delayer {
    DEFAULT;

    @Override
    public Object transform(Object millis) {
        SystemClock.sleep(((Number) millis).longValue());
        return Unit.INSTANCE;
    }
}
