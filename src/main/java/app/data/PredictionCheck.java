/*
 * Immutable pairing of a saved-at time with a Prediction; two checks match only with the same
 * savedAt and equal predictions.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class PredictionCheck {
    public final long savedAt;
    public final Prediction prediction;

    public PredictionCheck(long savedAt, Prediction prediction) {
        this.savedAt = savedAt;
        this.prediction = prediction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PredictionCheck)) {
            return false;
        }
        PredictionCheck otherCheck = (PredictionCheck) other;
        if (this.savedAt != otherCheck.savedAt) {
            return false;
        }
        // Prediction.equals compares modelId and points, so two separately built predictions with
        // the same content still make the checks equal.
        return Intrinsics.areEqual(this.prediction, otherCheck.prediction);
    }

    @Override
    public final int hashCode() {
        int hash = Long.hashCode(this.savedAt) * 31;
        return this.prediction.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "PredictionCheck(savedAt=" + this.savedAt + ", prediction=" + this.prediction + ")";
    }
}
