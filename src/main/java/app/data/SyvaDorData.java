package app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * readings, treatments and exportRows must be non-null because equals and hashCode call them
 * directly. loop and lastUploadMillis may be null.
 */
public final class SyvaDorData {
    public ArrayList readings;
    public List treatments;
    public LoopStatus loop;
    public Long lastUploadMillis;
    public List exportRows;

    @Override
    public final boolean equals(Object o) {
        boolean r = false;
        if (this != o) {
            if (o instanceof SyvaDorData) {
                SyvaDorData syvaDorData = (SyvaDorData) o;
                // List equality goes element by element, so the same readings in another order are
                // unequal.
                if (readings.equals(syvaDorData.readings) && treatments.equals(syvaDorData.treatments) && kotlin.jvm.internal.Intrinsics.areEqual(loop, syvaDorData.loop) && kotlin.jvm.internal.Intrinsics.areEqual(lastUploadMillis, syvaDorData.lastUploadMillis) && exportRows.equals(syvaDorData.exportRows)) {
                    r = true;
                }
            }
        } else {
            r = true;
        }
        if (!r) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.treatments.hashCode() + (this.readings.hashCode() * 31)) * 31;
        LoopStatus loopStatus = this.loop;
        // A null loop or lastUploadMillis hashes as 0.
        int hashCode2 = (hashCode + (loopStatus == null ? 0 : loopStatus.hashCode())) * 31;
        Long l = this.lastUploadMillis;
        return this.exportRows.hashCode() + ((hashCode2 + (l != null ? l.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        ArrayList arrayList = this.readings;
        List list = this.treatments;
        LoopStatus loopStatus = this.loop;
        Long l = this.lastUploadMillis;
        List list2 = this.exportRows;
        StringBuilder sb = new StringBuilder("SyvaDorData(readings=");
        sb.append(arrayList);
        sb.append(", treatments=");
        sb.append(list);
        sb.append(", loop=");
        sb.append(loopStatus);
        sb.append(", lastUploadMillis=");
        sb.append(l);
        sb.append(", exportRows=");
        sb.append(list2);
        sb.append(")");
        return sb.toString();
    }
}
