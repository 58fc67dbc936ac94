package app.data;

/** One value of a 5-minute series at its time (epoch ms). */
public final class TimedValue {
    public final long timeMillis;
    public final double value;

    public TimedValue(long timeMillis, double value) {
        this.timeMillis = timeMillis;
        this.value = value;
    }
}
