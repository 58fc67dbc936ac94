/*
 * Immutable record of one failure: its time in milliseconds, a FailureKind, and transport and
 * detail strings, all set once by the constructor.
 */
package app.data;

import app.tile.layout.ProtoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FailureRecord {
    public final long timeMillis;
    public final FailureKind kind;
    public final String transport;
    public final String detail;

    public FailureRecord(long timeMillis, FailureKind kind, String transport, String detail) {
        this.timeMillis = timeMillis;
        this.kind = kind;
        this.transport = transport;
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailureRecord)) {
            return false;
        }
        FailureRecord otherRecord = (FailureRecord) other;
        if (this.timeMillis != otherRecord.timeMillis) {
            return false;
        }
        // kind is compared by reference, so two records match only when they hold the same
        // FailureKind instance.
        if (this.kind != otherRecord.kind) {
            return false;
        }
        // transport and detail use null-safe equality, so two nulls compare equal.
        if (!Intrinsics.areEqual(this.transport, otherRecord.transport)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, otherRecord.detail);
    }

    @Override
    public final int hashCode() {
        // Fields fold in equals' order with multiplier 31: time, then kind, then transport through
        // ProtoUtils.combineStringHash, then detail added last without a further multiply.
        int hash = Long.hashCode(this.timeMillis) * 31;
        int kindHash = (this.kind.hashCode() + hash) * 31;
        int transportHash = ProtoUtils.combineStringHash(this.transport, kindHash, 31);
        return this.detail.hashCode() + transportHash;
    }

    @Override
    public final String toString() {
        return "FailureRecord(timeMillis=" + this.timeMillis + ", kind=" + this.kind + ", transport=" + this.transport + ", detail=" + this.detail + ")";
    }
}
