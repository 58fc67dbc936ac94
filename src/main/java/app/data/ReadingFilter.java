package app.data;

/**
 * Predicate over readings relative to reference. reference must be set before h is called.
 */
public final class ReadingFilter implements app.tile.api.Transformer {
    public GlucoseReading reference;
    public final int mode;

    public ReadingFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object transform(Object p1) {
        switch (this.mode) {
            case 0:
                GlucoseReading glucoseReading = (GlucoseReading) p1;
                glucoseReading.getClass();
                Boolean boxBoolean = true;
                // Mode 0 keeps readings at most 720000 ms (12 minutes) before the reference. Later
                // readings give a negative gap and are kept too.
                if (reference.timeMillis - glucoseReading.timeMillis > 720000) {
                    boxBoolean = false;
                }
                return boxBoolean;
            default:
                GlucoseReading glucoseReading2 = (GlucoseReading) p1;
                glucoseReading2.getClass();
                Boolean boxBoolean2 = true;
                // Other modes keep only readings strictly before the reference. An equal time is
                // rejected.
                if (glucoseReading2.timeMillis >= reference.timeMillis) {
                    boxBoolean2 = false;
                }
                return boxBoolean2;
        }
    }
}
