package app.data;

import java.util.Locale;

/**
 * One therapy event: a bolus (units), carbs, or a basal (a temp basal with its duration, rate and
 * the dose that delivers, or a rate the pump reported). Automatic doses are dimmed on the chart.
 */
public final class EventMarker {
    public final long timeMillis;
    public final Long key;
    public final double units;
    public final double carbs;
    public final Double durationMinutes;
    public final Double reportedRate;
    public final Double tempRate;
    public final boolean dimmed;

    public EventMarker(long timeMillis, double units, double carbs, Double durationMinutes, Double reportedRate, Double tempRate, boolean dimmed) {
        this.timeMillis = timeMillis;
        this.key = timeMillis;
        this.units = units;
        this.carbs = carbs;
        this.durationMinutes = durationMinutes;
        this.reportedRate = reportedRate;
        this.tempRate = tempRate;
        this.dimmed = dimmed;
    }

    public final boolean isBasal() {
        return durationMinutes != null || reportedRate != null || tempRate != null;
    }

    /** Insulin given at once; a basal's units are the dose it delivers over its duration. */
    public final boolean isBolus() {
        return units > 0.0 && !isBasal();
    }

    /** The basal rate, e.g. "0.85 U/h", or "" when the event carries none. */
    public final String describe() {
        Double rate = tempRate != null ? tempRate : reportedRate;
        return rate == null ? "" : String.format(Locale.ROOT, "%.2f U/h", rate);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof EventMarker)) {
            return false;
        }
        EventMarker m = (EventMarker) o;
        return timeMillis == m.timeMillis && units == m.units && carbs == m.carbs && java.util.Objects.equals(durationMinutes, m.durationMinutes)
            && java.util.Objects.equals(reportedRate, m.reportedRate) && java.util.Objects.equals(tempRate, m.tempRate) && dimmed == m.dimmed;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(timeMillis, units, carbs, durationMinutes, reportedRate, tempRate, dimmed);
    }

    @Override
    public final String toString() {
        return "EventMarker(timeMillis=" + timeMillis + ", units=" + units + ", carbs=" + carbs + ", durationMinutes=" + durationMinutes
            + ", reportedRate=" + reportedRate + ", tempRate=" + tempRate + ", dimmed=" + dimmed + ")";
    }
}
