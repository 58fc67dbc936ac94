/*
 * Mutable pair of millisecond bounds with value equality, a hash over both bounds and a readable
 * dump.
 */
package app.data;

public final class GlucoseGap {
    public long startMillis;
    public long endMillis;

    @Override
    public final boolean equals(Object o) {
        boolean equal = false;
        if (this != o) {
            if (o instanceof GlucoseGap) {
                GlucoseGap glucoseGap = (GlucoseGap) o;
                if (startMillis == glucoseGap.startMillis && endMillis == glucoseGap.endMillis) {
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
        // Computes Long.hashCode(start)*31 + Long.hashCode(end). For example, start 1 and end 2
        // give 31 + 2 = 33.
        return Long.hashCode(this.endMillis) + (Long.hashCode(this.startMillis) * 31);
    }

    @Override
    public final String toString() {
        long startMillis = this.startMillis;
        long endMillis = this.endMillis;
        StringBuilder sb = new StringBuilder("GlucoseGap(startMillis=");
        sb.append(startMillis);
        sb.append(", endMillis=");
        sb.append(endMillis);
        sb.append(")");
        return sb.toString();
    }
}
