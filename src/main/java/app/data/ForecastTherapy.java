/*
 * Value type grouping a list of ranges with a list of profiles; equality compares both lists
 * element by element in order.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

public final class ForecastTherapy {
    public ArrayList ranges;
    public List profiles;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ForecastTherapy)) {
            return false;
        }
        ForecastTherapy otherTherapy = (ForecastTherapy) other;
        // Both lists are dereferenced directly, so ranges and profiles must be non-null; the hash
        // is ranges' hash times 31 plus profiles' hash.
        if (!ranges.equals(otherTherapy.ranges)) {
            return false;
        }
        return profiles.equals(otherTherapy.profiles);
    }

    @Override
    public final int hashCode() {
        int hash = ranges.hashCode() * 31;
        return profiles.hashCode() + hash;
    }

    @Override
    public final String toString() {
        ArrayList ranges = this.ranges;
        List profiles = this.profiles;
        return "ForecastTherapy(ranges=" + ranges + ", profiles=" + profiles + ")";
    }
}
