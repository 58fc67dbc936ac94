/*
 * Holds one immutable snapshot of glucose data: the settings, the readings, an optional
 * prediction, error text, the fetch time, treatments, loop status, relay details and failures. The
 * static helpers and latestReading take the last element of readings as the newest reading, and
 * use it to work out its age in minutes, whether it is stale, and how far the prediction reaches.
 * equals, hashCode and toString cover all ten fields, so two snapshots match only when every field
 * matches, including lastFetchMillis.
 */
package app.syvador.sync;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import app.data.GlucoseReading;
import app.data.LoopStatus;
import app.data.PredictedPoint;
import app.data.Prediction;

public final class GlucoseState {
    public final Settings settings;
    /**
     * latestReading returns the last element, so age, staleness and the horizon all depend on the
     * newest reading being at the end of this list.
     */
    public final ArrayList readings;
    public final Prediction prediction;
    public final String lastError;
    public final long lastFetchMillis;
    public final List treatments;
    public final LoopStatus loop;
    public final String relayedSource;
    public final List failures;
    public final String relayedAccount;

    public GlucoseState(Settings settings, ArrayList readings, Prediction prediction, String lastError, long lastFetchMillis, List treatments, LoopStatus loop, String relayedSource, List failures, String relayedAccount) {
        // treatments and failures must be non-null, because a null here throws
        // NullPointerException from getClass; hashCode also calls treatments.hashCode and
        // failures.hashCode directly.
        treatments.getClass();
        failures.getClass();
        this.settings = settings;
        this.readings = readings;
        this.prediction = prediction;
        this.lastError = lastError;
        this.lastFetchMillis = lastFetchMillis;
        this.treatments = treatments;
        this.loop = loop;
        this.relayedSource = relayedSource;
        this.failures = failures;
        this.relayedAccount = relayedAccount;
    }

    /** Minutes since the latest reading, or null when there is none. */
    public static Long minutesSinceLatestReading(GlucoseState state) {
        long currentTimeMillis = System.currentTimeMillis();
        GlucoseReading latestReading = state.latestReading();
        if (latestReading != null) {
            // Integer division truncates toward zero, so 119,999 ms gives 1 minute. A reading
            // stamped later than the current clock gives a negative value.
            return (currentTimeMillis - latestReading.timeMillis) / 60000;
        }
        return null;
    }

    /** True when there is no reading or the latest one is older than ten minutes. */
    public static boolean isStale(GlucoseState state) {
        long currentTimeMillis = System.currentTimeMillis();
        GlucoseReading latestReading = state.latestReading();
        // The comparison is strict: a reading exactly 600,000 ms old is still fresh, and one
        // 600,001 ms old is stale.
        return latestReading == null || currentTimeMillis - latestReading.timeMillis > 600000L;
    }

    /**
     * Gives the minutes from the latest reading to the last predicted point. For example, a
     * reading at 0 ms and a last point at 1,800,000 ms give 30. With no prediction, no points or
     * no readings, it falls back to settings.getPredictionHorizon().
     */
    public final int horizonMinutes() {
        Prediction prediction = this.prediction;
        if (prediction != null) {
            Integer minutes = null;
            PredictedPoint predictedPoint = (PredictedPoint) CollectionsKt.lastOrNull(prediction.points);
            if (predictedPoint != null) {
                GlucoseReading latestReading = latestReading();
                if (latestReading != null) {
                    // The long is truncated before the int cast, so a gap of 1,859,999 ms gives
                    // 30. If the last predicted point is earlier than the latest reading, the
                    // result is negative and is returned rather than the fallback.
                    minutes = Integer.valueOf((int) ((predictedPoint.timeMillis - latestReading.timeMillis) / 60000));
                }
                if (minutes != null) {
                    return minutes.intValue();
                }
            }
        }
        return this.settings.getPredictionHorizon();
    }

    public final GlucoseReading latestReading() {
        return (GlucoseReading) CollectionsKt.lastOrNull(this.readings);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GlucoseState) {
                GlucoseState other = (GlucoseState) obj;
                // The fields are compared in declaration order and the first mismatch stops the
                // check. Nullable fields go through Intrinsics.areEqual, so two nulls count as
                // equal.
                if (!this.settings.equals(other.settings) || !this.readings.equals(other.readings) || !Intrinsics.areEqual(this.prediction, other.prediction) || !Intrinsics.areEqual(this.lastError, other.lastError) || this.lastFetchMillis != other.lastFetchMillis || !Intrinsics.areEqual(this.treatments, other.treatments) || !Intrinsics.areEqual(this.loop, other.loop) || !Intrinsics.areEqual(this.relayedSource, other.relayedSource) || !Intrinsics.areEqual(this.failures, other.failures) || !Intrinsics.areEqual(this.relayedAccount, other.relayedAccount)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a multiplier of 31 in the same order equals uses, and null
        // fields add 0. Any field added to equals has to be added here too, so that equal
        // snapshots keep equal hashes.
        int readingsHash = (this.readings.hashCode() + (this.settings.hashCode() * 31)) * 31;
        Prediction prediction = this.prediction;
        int predictionHash = (readingsHash + (prediction == null ? 0 : prediction.hashCode())) * 31;
        String lastError = this.lastError;
        int fetchHash = (Long.hashCode(this.lastFetchMillis) + ((predictionHash + (lastError == null ? 0 : lastError.hashCode())) * 31)) * 31;
        List treatments = this.treatments;
        int treatmentsHash = (treatments.hashCode() + fetchHash) * 31;
        LoopStatus loop = this.loop;
        int loopHash = (treatmentsHash + (loop == null ? 0 : loop.hashCode())) * 31;
        String relayedSource = this.relayedSource;
        int failuresHash = (this.failures.hashCode() + ((loopHash + (relayedSource == null ? 0 : relayedSource.hashCode())) * 31)) * 31;
        String relayedAccount = this.relayedAccount;
        return failuresHash + (relayedAccount != null ? relayedAccount.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "GlucoseState(settings=" + this.settings + ", readings=" + this.readings + ", prediction=" + this.prediction + ", lastError=" + this.lastError + ", lastFetchMillis=" + this.lastFetchMillis + ", treatments=" + this.treatments + ", loop=" + this.loop + ", relayedSource=" + this.relayedSource + ", failures=" + this.failures + ", relayedAccount=" + this.relayedAccount + ")";
    }
}
