package mapping;

import app.data.GlucoseReading;
import app.tile.api.Transformer;

/** Formats one cached value. Kind 4: a reading as "time,mgdl,Trend", the item of the "readings" cache. */
public final class ValueTransform implements Transformer {
    public final int kind;

    public ValueTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object value) {
        GlucoseReading r = (GlucoseReading) value;
        return r.timeMillis + "," + r.mgdl + "," + r.trend.name();
    }
}
