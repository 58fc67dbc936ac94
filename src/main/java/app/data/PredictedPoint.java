/*
 * Immutable forecast point: a time, an mgdl value and optional lower and upper bounds;
 * KeyComparator kinds 4 and 9 order points by time.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class PredictedPoint {
    public final long timeMillis;
    public final double mgdl;
    public final Double lower;
    public final Double upper;

    public PredictedPoint(long timeMillis, double mgdl, Double lower, Double upper) {
        this.timeMillis = timeMillis;
        this.mgdl = mgdl;
        this.lower = lower;
        this.upper = upper;
    }

    /**
     * Form for points without bounds; lower and upper are left null.
     */
    public PredictedPoint(long timeMillis, double mgdl) {
        this(timeMillis, mgdl, null, null);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PredictedPoint)) {
            return false;
        }
        PredictedPoint otherPoint = (PredictedPoint) other;
        if (this.timeMillis != otherPoint.timeMillis) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, in step with
        // Double.hashCode.
        if (Double.compare(this.mgdl, otherPoint.mgdl) != 0) {
            return false;
        }
        // Bounds use null-safe equality, so a bounded point never equals an unbounded one with the
        // same time and mgdl.
        if (!Intrinsics.areEqual(this.lower, otherPoint.lower)) {
            return false;
        }
        return Intrinsics.areEqual(this.upper, otherPoint.upper);
    }

    @Override
    public final int hashCode() {
        int hash = Long.hashCode(this.timeMillis) * 31;
        int mgdlHash = (Double.hashCode(this.mgdl) + hash) * 31;
        Double lower = this.lower;
        // A null bound adds 0, so points built by the two-argument constructor hash on time and
        // mgdl alone.
        int lowerHash = (mgdlHash + (lower == null ? 0 : lower.hashCode())) * 31;
        Double upper = this.upper;
        return lowerHash + (upper != null ? upper.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PredictedPoint(timeMillis=" + this.timeMillis + ", mgdl=" + this.mgdl + ", lower=" + this.lower + ", upper=" + this.upper + ")";
    }
}
