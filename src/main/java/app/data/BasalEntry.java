/*
 * Value type for one basal step: a seconds value and a units-per-hour rate; KeyComparator kind 6
 * orders entries by seconds.
 */
package app.data;

public final class BasalEntry {
    public int seconds;
    public float unitsPerHour;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BasalEntry)) {
            return false;
        }
        BasalEntry otherEntry = (BasalEntry) other;
        if (this.seconds != otherEntry.seconds) {
            return false;
        }
        // Float.compare matches Float.hashCode's bit-based view, so 0.0f and -0.0f are unequal
        // while two NaN rates are equal.
        return Float.compare(this.unitsPerHour, otherEntry.unitsPerHour) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.seconds) * 31;
        return Float.hashCode(this.unitsPerHour) + hash;
    }

    @Override
    public final String toString() {
        return "BasalEntry(seconds=" + this.seconds + ", unitsPerHour=" + this.unitsPerHour + ")";
    }
}
