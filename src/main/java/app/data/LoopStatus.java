package app.data;

import kotlin.collections.CollectionsKt;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * The closed-loop telemetry: insulin and carbs on board, the eventual glucose and the
 * loop's own forecast.
 *
 * The values are optional because they are reported sparsely. A missing value stays null
 * rather than turning into 0.
 */
public final class LoopStatus {
    public final long timeMillis;
    public final Double iob;
    public final Double cob;
    public final Double eventualMgdl;
    public final String forecastName;
    public final List forecast;

    /**
     * Bit 4 of defaults drops cob to null. This constructor leaves the eventual glucose and forecast name
     * null and the forecast empty.
     */
    public LoopStatus(long timeMillis, Double iob, Double cob, int defaults) {
        this(timeMillis, iob, (defaults & 4) != 0 ? null : cob, null, CollectionsKt.emptyList(), null);
    }

    /**
     * Combines this status with another one. The newer status wins; the older one only
     * fills its gaps when the two are at most 30 minutes apart.
     */
    public final LoopStatus mergeWith(LoopStatus other) {
        // The newer status always becomes the receiver. On equal times this one wins. A null other
        // returns this unchanged.
        if (other == null || other.timeMillis > this.timeMillis) {
            LoopStatus res = other != null ? other.mergeWith(this) : null;
            return res == null ? this : res;
        }
        // 30 minutes is 1,800,000 ms. Statuses 20 minutes apart fill each other's gaps; statuses
        // 45 minutes apart do not.
        boolean current = this.timeMillis - other.timeMillis <= 30 * 60_000L;
        Double iob = this.iob != null ? this.iob : (current ? other.iob : null);
        Double cob = this.cob != null ? this.cob : (current ? other.cob : null);
        Double eventualMgdl = this.eventualMgdl != null ? this.eventualMgdl : (current ? other.eventualMgdl : null);

        // The forecast and its name are chosen together, so a name is never paired with another
        // status's points.
        List<PredictedPoint> forecast =
            this.forecast.isEmpty()
                ? (current ? other.forecast : CollectionsKt.emptyList())
                : this.forecast;
        String forecastName =
            !this.forecast.isEmpty()
                ? this.forecastName
                : (current ? other.forecastName : null);
        return new LoopStatus(this.timeMillis, iob, cob, eventualMgdl, forecast, forecastName);
    }

    /**
     * The forecast must be non-null, since mergeWith and hashCode call methods on it.
     */
    public LoopStatus(long timeMillis, Double iob, Double cob, Double eventualMgdl, List<PredictedPoint> forecast, String forecastName) {
        this.timeMillis = timeMillis;
        this.iob = iob;
        this.cob = cob;
        this.eventualMgdl = eventualMgdl;
        this.forecast = forecast;
        this.forecastName = forecastName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoopStatus)) return false;
        LoopStatus o = ((LoopStatus) other);
        if (this.timeMillis != o.timeMillis) return false;
        if (!Intrinsics.areEqual(iob, o.iob)) return false;
        if (!Intrinsics.areEqual(cob, o.cob)) return false;
        if (!Intrinsics.areEqual(eventualMgdl, o.eventualMgdl)) return false;
        if (!Intrinsics.areEqual(forecast, o.forecast)) return false;
        if (!Intrinsics.areEqual(forecastName, o.forecastName)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(timeMillis);
        result = 31 * result + (iob == null ? 0 : iob.hashCode());
        result = 31 * result + (cob == null ? 0 : cob.hashCode());
        result = 31 * result + (eventualMgdl == null ? 0 : eventualMgdl.hashCode());
        result = 31 * result + forecast.hashCode();
        result = 31 * result + (forecastName != null ? forecastName.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "LoopStatus(timeMillis=" + timeMillis + ", iob=" + iob + ", cob=" + cob + ", eventualMgdl=" + eventualMgdl + ", forecast=" + forecast + ", forecastName=" + forecastName + ")";
    }
}
