package app.chart;

import java.util.List;

import app.data.GlucoseReading;
import app.tile.api.Transformer;
import kotlin.Triple;

/**
 * Finds an item of the list: for a y (Float) the colour of the band (top, bottom, colour) holding
 * it, the last band when none does; for a time (Long) the reading nearest to it within five
 * minutes, or null.
 */
public final class Lookup implements Transformer {
    public final List items;

    public Lookup(List items) {
        this.items = items;
    }

    @Override
    public Object transform(Object key) {
        if (key instanceof Float) {
            float y = (Float) key;
            Triple found = null;
            for (Object o : items) {
                found = (Triple) o;
                if (y >= ((Number) found.getFirst()).floatValue() && y < ((Number) found.getSecond()).floatValue()) {
                    break;
                }
            }
            return found == null ? null : found.getThird();
        }
        long time = (Long) key;
        GlucoseReading nearest = null;
        for (Object o : items) {
            GlucoseReading r = (GlucoseReading) o;
            if (Math.abs(r.timeMillis - time) <= 300000L && (nearest == null || Math.abs(r.timeMillis - time) < Math.abs(nearest.timeMillis - time))) {
                nearest = r;
            }
        }
        return nearest;
    }
}
