/*
 * Compares two chart items of the kind fixed at construction, casting both arguments to that
 * kind's type; passing any other type throws ClassCastException.
 */
package app.chart;

import java.util.Comparator;

import app.data.GlucoseReading;
import app.data.PredictedPoint;
import kotlin.Pair;

/** Chart orders by kind: 0 predicted points by time, 1 readings by time, 2 crossings (level, x) by x. */
public final class ChartComparator implements Comparator {
    public final int kind;

    public ChartComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                return Long.compare(((PredictedPoint) a).timeMillis, ((PredictedPoint) b).timeMillis);
            case 1:
                return Long.compare(((GlucoseReading) a).timeMillis, ((GlucoseReading) b).timeMillis);
            default:
                // Every kind other than 0 and 1 lands here, not only 2: each argument must be a
                // Pair whose second element is a Number.
                return Float.compare(((Number) ((Pair) a).getSecond()).floatValue(), ((Number) ((Pair) b).getSecond()).floatValue());
        }
    }
}
