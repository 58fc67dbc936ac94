/*
 * Mutable bundle of readings, treatments, loop status, last upload time and export rows, with
 * value equality over all five. readings, treatments and exportRows must not be null for equals
 * and hashCode to work. loop and lastUploadMillis may be null.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

public final class SyvaDorData {
    public ArrayList readings;
    public List treatments;
    public LoopStatus loop;
    public Long lastUploadMillis;
    public List exportRows;

    @Override
    public final boolean equals(Object o) {
        boolean equal = false;
        if (this != o) {
            if (o instanceof SyvaDorData) {
                SyvaDorData syvaDorData = (SyvaDorData) o;
                // List equality compares elements pairwise in order, so the same readings in a
                // different order make two bundles unequal.
                if (readings.equals(syvaDorData.readings) && treatments.equals(syvaDorData.treatments) && kotlin.jvm.internal.Intrinsics.areEqual(loop, syvaDorData.loop) && kotlin.jvm.internal.Intrinsics.areEqual(lastUploadMillis, syvaDorData.lastUploadMillis) && exportRows.equals(syvaDorData.exportRows)) {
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
        // The fields are folded as h = h*31 + field hash in declaration order, starting from
        // readings.
        int treatmentsHash = (this.treatments.hashCode() + (this.readings.hashCode() * 31)) * 31;
        LoopStatus loopStatus = this.loop;
        int loopHash = (treatmentsHash + (loopStatus == null ? 0 : loopStatus.hashCode())) * 31;
        Long lastUploadMillis = this.lastUploadMillis;
        // A null loop or a null lastUploadMillis counts as 0 in the hash, which matches
        // Intrinsics.areEqual treating two nulls as equal.
        return this.exportRows.hashCode() + ((loopHash + (lastUploadMillis != null ? lastUploadMillis.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        ArrayList readings = this.readings;
        List treatments = this.treatments;
        LoopStatus loop = this.loop;
        Long lastUploadMillis = this.lastUploadMillis;
        List exportRows = this.exportRows;
        StringBuilder sb = new StringBuilder("SyvaDorData(readings=");
        sb.append(readings);
        sb.append(", treatments=");
        sb.append(treatments);
        sb.append(", loop=");
        sb.append(loop);
        sb.append(", lastUploadMillis=");
        sb.append(lastUploadMillis);
        sb.append(", exportRows=");
        sb.append(exportRows);
        sb.append(")");
        return sb.toString();
    }
}
