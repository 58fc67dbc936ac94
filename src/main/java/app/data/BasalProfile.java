/*
 * Value type for a basal profile: an effective time, a zone string and a list of entries;
 * KeyComparator kinds 5 and 7 order profiles by effective time.
 */
package app.data;

import java.util.List;

import app.tile.layout.ProtoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class BasalProfile {
    public long effective;
    public String zone;
    public List entries;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BasalProfile)) {
            return false;
        }
        BasalProfile otherProfile = (BasalProfile) other;
        if (this.effective != otherProfile.effective) {
            return false;
        }
        // zone and entries use null-safe equality; lists compare element by element, so the same
        // steps in another order make the profiles unequal.
        if (!Intrinsics.areEqual(this.zone, otherProfile.zone)) {
            return false;
        }
        return Intrinsics.areEqual(this.entries, otherProfile.entries);
    }

    @Override
    public final int hashCode() {
        int hash = Long.hashCode(this.effective) * 31;
        int zoneHash = ProtoUtils.combineStringHash(this.zone, hash, 31);
        return this.entries.hashCode() + zoneHash;
    }

    @Override
    public final String toString() {
        return "BasalProfile(effective=" + this.effective + ", zone=" + this.zone + ", entries=" + this.entries + ")";
    }
}
