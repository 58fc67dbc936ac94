/*
 * Comparator whose kind, fixed at construction, picks the type both arguments are cast to and the
 * key they are ordered by through SharedUtils.compareNullable.
 */
package app.data;

import java.util.Comparator;

import app.torrera.signin.SharedUtils;

public final class KeyComparator implements Comparator {
    /**
     * Selects the branch in compare; it must match the element type of the collection being
     * sorted.
     */
    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    /**
     * Raw Comparator, so compare takes Object and type checking happens only at the casts.
     */
    @Override
    public final int compare(Object a, Object b) {
        // Each branch casts both arguments, so objects of another type throw ClassCastException;
        // primitive keys such as BasalEntry.seconds or PredictedPoint.timeMillis are boxed before
        // being passed on.
        switch (this.kind) {
            // Kinds 0, 3, 8, 11 and 13 compare reading times. Kinds 1, 2, 10, 12, 15 and 16 compare
            // EventMarker keys. Kinds 4 and 9 compare point times, 5 and 7 profile effective times,
            // 6 entry seconds, 14 window starts.
            case 0:
                return SharedUtils.compareNullable(((GlucoseReading) a).timeMillis, ((GlucoseReading) b).timeMillis);
            case 1:
                return SharedUtils.compareNullable(((EventMarker) a).key, ((EventMarker) b).key);
            case 2:
                return SharedUtils.compareNullable(((EventMarker) a).key, ((EventMarker) b).key);
            case 3:
                return SharedUtils.compareNullable(((GlucoseReading) a).timeMillis, ((GlucoseReading) b).timeMillis);
            case 4:
                return SharedUtils.compareNullable(((PredictedPoint) a).timeMillis, ((PredictedPoint) b).timeMillis);
            case 5:
                return SharedUtils.compareNullable(((BasalProfile) a).effective, ((BasalProfile) b).effective);
            case 6:
                return SharedUtils.compareNullable(((BasalEntry) a).seconds, ((BasalEntry) b).seconds);
            case 7:
                return SharedUtils.compareNullable(((BasalProfile) a).effective, ((BasalProfile) b).effective);
            case 8:
                return SharedUtils.compareNullable(((GlucoseReading) a).timeMillis, ((GlucoseReading) b).timeMillis);
            case 9:
                return SharedUtils.compareNullable(((PredictedPoint) a).timeMillis, ((PredictedPoint) b).timeMillis);
            case 10:
                return SharedUtils.compareNullable(((EventMarker) a).key, ((EventMarker) b).key);
            case 11:
                return SharedUtils.compareNullable(((GlucoseReading) a).timeMillis, ((GlucoseReading) b).timeMillis);
            case 12:
                return SharedUtils.compareNullable(((EventMarker) a).key, ((EventMarker) b).key);
            case 13:
                return SharedUtils.compareNullable(((GlucoseReading) a).timeMillis, ((GlucoseReading) b).timeMillis);
            case 14:
                return SharedUtils.compareNullable(((TimeWindow) a).start, ((TimeWindow) b).start);
            case 15:
                return SharedUtils.compareNullable(((EventMarker) a).key, ((EventMarker) b).key);
            case 16:
                return SharedUtils.compareNullable(((EventMarker) a).key, ((EventMarker) b).key);
            // Any kind not listed, including negative values, compares EventMarker keys.
            default:
                // Because this branch casts to EventMarker, a kind outside 0 to 16 used on any
                // other type fails with ClassCastException on its first comparison.
                return SharedUtils.compareNullable(((EventMarker) a).key, ((EventMarker) b).key);
        }
    }
}
