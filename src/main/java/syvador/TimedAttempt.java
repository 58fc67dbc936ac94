package syvador;

/** One timed diagnostic step: its value, or the error it ended with. */
public final class TimedAttempt {
    public final String label;
    public final Object value;
    public final Throwable error;
    public final long elapsedMillis;

    public TimedAttempt(String label, Object value, Throwable error, long elapsedMillis) {
        this.label = label;
        this.value = value;
        this.error = error;
        this.elapsedMillis = elapsedMillis;
    }
}
