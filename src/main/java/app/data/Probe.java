/*
 * Immutable outcome of one step: the step name, an ok flag, a detail string, a millis value and an
 * optional FailureKind.
 */
package app.data;

import app.tile.layout.ProtoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Probe {
    public final String step;
    public final boolean ok;
    public final String detail;
    public final long millis;
    public final FailureKind kind;

    public Probe(String step, boolean ok, String detail, long millis, FailureKind kind) {
        this.step = step;
        this.ok = ok;
        this.detail = detail;
        this.millis = millis;
        this.kind = kind;
    }

    /**
     * Takes a bit mask: when bit value 8 is set the millis argument is ignored and 0 is stored,
     * and kind is always null here; a mask of 9 stores 0, a mask of 1 keeps millis, other bits
     * have no effect.
     */
    public Probe(String step, boolean ok, String detail, long millis, int defaultsMask) {
        this(step, ok, detail, (defaultsMask & 8) != 0 ? 0L : millis, null);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Probe)) {
            return false;
        }
        Probe otherProbe = (Probe) other;
        if (!Intrinsics.areEqual(this.step, otherProbe.step)) {
            return false;
        }
        if (this.ok != otherProbe.ok) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, otherProbe.detail)) {
            return false;
        }
        if (this.millis != otherProbe.millis) {
            return false;
        }
        // kind is compared by reference and may be null; two nulls match.
        return this.kind == otherProbe.kind;
    }

    @Override
    public final int hashCode() {
        // Fields fold in equals' order with multiplier 31; a null kind adds 0 at the end.
        int hash = this.step.hashCode() * 31;
        int okHash = (Boolean.hashCode(this.ok) + hash) * 31;
        int detailHash = ProtoUtils.combineStringHash(this.detail, okHash, 31);
        int millisHash = (Long.hashCode(this.millis) + detailHash) * 31;
        FailureKind dnsErrorKind = this.kind;
        return millisHash + (dnsErrorKind == null ? 0 : dnsErrorKind.hashCode());
    }

    @Override
    public final String toString() {
        return "Probe(step=" + this.step + ", ok=" + this.ok + ", detail=" + this.detail + ", millis=" + this.millis + ", kind=" + this.kind + ")";
    }
}
