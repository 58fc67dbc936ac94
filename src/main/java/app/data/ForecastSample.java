/*
 * Value type for one forecast sample: a time, predictedMgdl as a double and actualMgdl as an
 * Integer that may be null.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class ForecastSample {
    public long timeMillis;
    public double predictedMgdl;
    public Integer actualMgdl;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ForecastSample)) {
            return false;
        }
        ForecastSample otherSample = (ForecastSample) other;
        if (this.timeMillis != otherSample.timeMillis) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Double.hashCode.
        if (Double.compare(this.predictedMgdl, otherSample.predictedMgdl) != 0) {
            return false;
        }
        return Intrinsics.areEqual(this.actualMgdl, otherSample.actualMgdl);
    }

    @Override
    public final int hashCode() {
        int hash = Long.hashCode(this.timeMillis) * 31;
        int predictedHash = (Double.hashCode(this.predictedMgdl) + hash) * 31;
        Integer actual = this.actualMgdl;
        // A null actualMgdl adds 0, so a sample without an actual value still hashes; equals
        // treats two nulls as equal.
        return predictedHash + (actual == null ? 0 : actual.hashCode());
    }

    @Override
    public final String toString() {
        return "ForecastSample(timeMillis=" + this.timeMillis + ", predictedMgdl=" + this.predictedMgdl + ", actualMgdl=" + this.actualMgdl + ")";
    }
}
