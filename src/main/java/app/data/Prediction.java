/*
 * Value type pairing a model id with its list of predicted points; equal predictions need equal
 * model ids and the same points in the same order.
 */
package app.data;

import java.util.ArrayList;

public final class Prediction {
    public String modelId;
    public ArrayList points;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Prediction)) {
            return false;
        }
        Prediction otherPrediction = (Prediction) other;
        // modelId and points are dereferenced directly, so both must be non-null.
        if (!modelId.equals(otherPrediction.modelId)) {
            return false;
        }
        return points.equals(otherPrediction.points);
    }

    @Override
    public final int hashCode() {
        int hash = modelId.hashCode() * 31;
        return points.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Prediction(modelId=" + modelId + ", points=" + points + ")";
    }
}
