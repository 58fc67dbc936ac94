/*
 * Alert value type: an AlertKind, the reading time, the mgdl value and whether it came from a
 * prediction, with describe turning it into display text.
 */
package app.data;

import kotlin.NoWhenBranchMatchedException;

public final class GlucoseAlert {
    public AlertKind kind;
    public long readingTime;
    public int mgdl;
    public boolean predicted;

    public final String describe() {
        // Text is chosen by the kind's ordinal, not its name, so reordering AlertKind's constants
        // changes it; ordinals 0 and 1 ignore predicted, ordinal 2 uses it, and any other ordinal
        // throws.
        switch (this.kind.ordinal()) {
            case 0:
                return "Urgent low glucose";
            case 1:
                return "Glucose falling rapidly near low";
            case 2:
                return this.predicted ? "High glucose predicted" : "High glucose";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GlucoseAlert)) {
            return false;
        }
        GlucoseAlert otherAlert = (GlucoseAlert) other;
        if (this.kind != otherAlert.kind) {
            return false;
        }
        if (this.readingTime != otherAlert.readingTime) {
            return false;
        }
        if (this.mgdl != otherAlert.mgdl) {
            return false;
        }
        return this.predicted == otherAlert.predicted;
    }

    @Override
    public final int hashCode() {
        // Fields fold in order kind, readingTime, mgdl, predicted with multiplier 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so alerts differing only in
        // predicted differ by 6.
        return (Boolean.hashCode(this.predicted) + ((Integer.hashCode(this.mgdl) + ((Long.hashCode(this.readingTime) + (this.kind.hashCode() * 31)) * 31)) * 31));
    }

    @Override
    public final String toString() {
        AlertKind alertKind = this.kind;
        long readingTime = this.readingTime;
        int mgdl = this.mgdl;
        boolean predicted = this.predicted;
        return "GlucoseAlert(kind=" + alertKind + ", readingTime=" + readingTime + ", mgdl=" + mgdl + ", predicted=" + predicted + ")";
    }
}
