package androidx.wear.watchface.complications.data;

import java.time.Instant;

// Stand-in for androidx.wear.watchface.complications.data.TimeReference: the instant a
// time-difference text counts from.
public final class TimeReference {
    public final Instant instant;

    public TimeReference(Instant instant) {
        this.instant = instant;
    }
}
