/*
 * Immutable reading made of a time, an integer value and a trend, with equality over all three
 * fields and the trend compared by identity.
 */
package app.data;

public final class GlucoseReading {
    public final long timeMillis;
    public final int mgdl;
    public final Trend trend;

    public GlucoseReading(long timeMillis, int mgdl, Trend trend) {
        this.timeMillis = timeMillis;
        this.mgdl = mgdl;
        this.trend = trend;
    }

    @Override
    public final boolean equals(Object o) {
        boolean equal = false;
        if (this != o) {
            if (o instanceof GlucoseReading) {
                GlucoseReading glucoseReading = (GlucoseReading) o;
                if (this.timeMillis == glucoseReading.timeMillis && this.mgdl == glucoseReading.mgdl && this.trend == glucoseReading.trend) {
                    equal = true;
                }
            }
        } else {
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Computes ((hash(time)*31 + mgdl)*31) + trend hash. A null trend makes this throw
        // NullPointerException, although equals still works. Enum hashes are identity based, so
        // hash values differ from one run to the next.
        return this.trend.hashCode() + ((Integer.hashCode(this.mgdl) + (Long.hashCode(this.timeMillis) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("GlucoseReading(timeMillis=");
        b.append(this.timeMillis);
        b.append(", mgdl=");
        b.append(this.mgdl);
        b.append(", trend=");
        b.append(this.trend);
        b.append(")");
        return b.toString();
    }
}
