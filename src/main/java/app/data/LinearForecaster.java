package app.data;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import java.util.ArrayList;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * A forecast model. Ordinary least squares over the readings of the last 20 minutes,
 * projected forward along the fitted line. Deliberately dumb: no physics, no learning,
 * no state.
 */
public final class LinearForecaster {

    /**
     * The last element is taken as now and the window is measured back from it, so readings are
     * expected in ascending time order. Returns null with no readings, fewer than 3 in the window,
     * or all readings at one instant.
     */
    public final Prediction predict(ArrayList readings, int horizonMinutes) {
        GlucoseReading latest = (GlucoseReading) CollectionsKt.lastOrNull(readings);
        if (latest == null) return null;
        long nowMillis = latest.timeMillis;

        ArrayList window = new ArrayList<>();
        for (int i = 0; i < readings.size(); i++) {
            Object r = readings.get(i);
            // A reading exactly 20 minutes (1,200,000 ms) older than the latest is still inside
            // the window.
            if (nowMillis - ((GlucoseReading) r).timeMillis <= 20 * 60_000L) window.add(r);
        }
        if (window.size() < 3) return null;

        // x: minutes relative to the latest reading, so the fitted intercept is the value now.
        ArrayList<Double> x = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(window, 10));
        for (Object r : window) x.add((((GlucoseReading) r).timeMillis - nowMillis) / 60_000.0);
        ArrayList<Double> y = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(window, 10));
        for (Object r : window) y.add((double) ((GlucoseReading) r).mgdl);

        double meanX = CollectionsKt.averageOfDouble(x);
        double meanY = CollectionsKt.averageOfDouble(y);

        double varianceX = 0.0;
        for (double v : x) varianceX += (v - meanX) * (v - meanX);
        if (varianceX == 0.0) return null; // every reading at once, no line through them

        double covariance = 0.0;
        IntIterator indices = CollectionsKt.getIndices(x).iterator();
        while (indices.hasNext()) {
            int i = indices.nextInt();
            covariance += (x.get(i) - meanX) * (y.get(i) - meanY);
        }
        double slope = covariance / varianceX;
        double intercept = meanY - slope * meanX;

        // Residuals set the width. A clean steady fit gives a tight band, a jittery one a
        // wide one.
        double squaredError = 0.0;
        IntIterator residualIndices = CollectionsKt.getIndices(x).iterator();
        while (residualIndices.hasNext()) {
            int i = residualIndices.nextInt();
            double residual = y.get(i) - (slope * x.get(i) + intercept);
            squaredError += residual * residual;
        }
        // Root mean square of the residuals, divided by n. For example, residuals of 3, -4 and 0
        // give sqrt(25 / 3), about 2.9 mg/dL.
        double noiseMgdl = Math.sqrt(squaredError / window.size());

        // Minutes ahead in steps of 5, from 5 up to the horizon.
        IntProgression span = new IntRange(5, horizonMinutes);
        // A horizon below 5 gives no steps, so the prediction holds an empty point list.
        IntProgression steps = IntProgression.Companion.fromClosedRange(span.getFirst(), span.getLast(), span.getStep() <= 0 ? -5 : 5);
        ArrayList points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(steps, 10));
        IntIterator minutesAhead = steps.iterator();
        while (minutesAhead.hasNext()) {
            int minutes = minutesAhead.nextInt();
            // The point is kept within 40..400, and its band is clamped to 40..400 below.
            double mgdl = RangesKt.coerceIn(slope * minutes + intercept, 40.0, 400.0);
            // Uncertainty grows with the square root of time, the random-walk shape.
            double band = Math.sqrt((double) minutes) * 2.5 + noiseMgdl;
            // At 25 minutes ahead the band is sqrt(25) * 2.5 = 12.5 plus the fit noise, on each
            // side of the point.
            points.add(new PredictedPoint(
                minutes * 60_000L + nowMillis,
                mgdl,
                Math.max(40.0, mgdl - band),
                Math.min(400.0, mgdl + band)
            ));
        }

        Prediction prediction = new Prediction();
        prediction.modelId = "linear";
        prediction.points = points;
        return prediction;
    }
}
