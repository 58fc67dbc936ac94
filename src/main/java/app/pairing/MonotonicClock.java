package app.pairing;

import android.os.SystemClock;

/** Milliseconds since boot, which no change of the wall clock moves. */
public enum MonotonicClock {
    INSTANCE;

    public long monotonicMillis() {
        return SystemClock.elapsedRealtime();
    }
}
