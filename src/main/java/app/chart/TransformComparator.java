package app.chart;

import java.util.Comparator;

import app.data.EventMarker;
import app.tile.api.Transformer;
import kotlin.comparisons.ComparisonsKt;

/** Orders markers left to right by time; at one time, by what transform gives for them, nulls first. */
public final class TransformComparator implements Comparator {
    public Transformer transform;

    @Override
    public int compare(Object a, Object b) {
        int byTime = Long.compare(((EventMarker) a).timeMillis, ((EventMarker) b).timeMillis);
        return byTime != 0 ? byTime : ComparisonsKt.compareValues((Comparable) transform.transform(a), (Comparable) transform.transform(b));
    }
}
