package app.chart;

import java.util.Comparator;

import app.tile.api.Transformer;
import kotlin.comparisons.ComparisonsKt;

/** Orders items by what transform gives for them, nulls first. */
public final class TransformComparator implements Comparator {
    public Transformer transform;

    @Override
    public int compare(Object a, Object b) {
        return ComparisonsKt.compareValues((Comparable) transform.transform(a), (Comparable) transform.transform(b));
    }
}
