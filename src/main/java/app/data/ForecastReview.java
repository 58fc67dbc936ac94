/*
 * Value type for a forecast review: a model id, a status string and a list of samples.
 */
package app.data;

import java.util.ArrayList;

import app.tile.layout.ProtoUtils;

public final class ForecastReview {
    public String modelId;
    public String status;
    public ArrayList samples;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ForecastReview)) {
            return false;
        }
        ForecastReview otherReview = (ForecastReview) other;
        // modelId, status and samples are dereferenced directly, so all three must be non-null
        // before equals or hashCode runs.
        if (!modelId.equals(otherReview.modelId)) {
            return false;
        }
        if (!status.equals(otherReview.status)) {
            return false;
        }
        return samples.equals(otherReview.samples);
    }

    @Override
    public final int hashCode() {
        // The hash is modelId's hash times 31, folded with status by ProtoUtils.combineStringHash,
        // plus the samples list hash.
        int hash = modelId.hashCode() * 31;
        int statusHash = ProtoUtils.combineStringHash(this.status, hash, 31);
        return this.samples.hashCode() + statusHash;
    }

    @Override
    public final String toString() {
        return "ForecastReview(modelId=" + modelId + ", status=" + status + ", samples=" + samples + ")";
    }
}
