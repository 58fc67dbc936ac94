/*
 * Filters glucose readings by their time relative to the shared reference reading. The mode chosen
 * at construction decides the rule.
 */
package app.data;

/**
 * Predicate over readings relative to reference. reference must be set before transform is called.
 */
public final class ReadingFilter implements app.tile.api.Transformer {
    public GlucoseReading reference;
    public final int mode;

    public ReadingFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object transform(Object value) {
        // Mode 0 keeps readings at most 720000 ms (12 minutes) older than the reference. For
        // example, reference 1,000,000 and reading 200,000 differ by 800,000, so the result is
        // false. Readings later than the reference give a negative difference and pass.
        switch (this.mode) {
            case 0:
                GlucoseReading reading = (GlucoseReading) value;
                reading.getClass();
                Boolean recent = true;
                if (reference.timeMillis - reading.timeMillis > 720000) {
                    recent = false;
                }
                return recent;
            default:
                // Any other mode keeps only readings strictly earlier than the reference. A
                // reading with the same time gives false.
                GlucoseReading candidate = (GlucoseReading) value;
                candidate.getClass();
                Boolean before = true;
                if (candidate.timeMillis >= reference.timeMillis) {
                    before = false;
                }
                return before;
        }
    }
}
