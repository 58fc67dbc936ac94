/*
 * Does one of several jobs picked by kind, using the shared fields value, extra and dataType. With
 * kind 0, toString renders a JSON path from a descriptor array and an index array. The
 * TimeReference constructor sets kind 1 and keeps an end Instant that buildTimeRange turns into a
 * time-difference text. As a complication listener, it checks the delivered type against dataType,
 * stores the wire data in a Ref held by value and releases a latch held by extra. Each job casts
 * value and extra to its own types, so they must be filled to match before the call.
 */
package app.json;

import android.support.wearable.complications.ComplicationText;
import android.support.wearable.complications.TimeDifferenceText;

import androidx.wear.watchface.complications.datasource.ComplicationRequestListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import androidx.wear.watchface.complications.data.TimeDifferenceComplicationText;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.TextContent;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.StructureKind;
import androidx.wear.watchface.complications.data.TimeReference;
import kotlin.jvm.internal.Ref;
import app.tile.layout.ProtoUtils;

import java.io.Serializable;
import java.lang.invoke.VarHandle;
import java.time.Instant;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ComplicationRequest implements ComplicationRequestListener {
    public final int kind;

    public Serializable value;
    public Object extra;
    public int dataType;

    /**
     * A dataType of 0 raises a NullPointerException through throw null. extra is left unset here.
     */
    public ComplicationRequest(int dataType, TimeReference reference) {
        this.kind = 1;
        if (dataType == 0) {
            throw null;
        }
        Instant instant = (Instant) reference.instant;
        this.dataType = dataType;
        this.value = instant;
    }

    public ComplicationRequest(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return switch (this.kind) {
            case 0 -> toPath();
            default -> super.toString();
        };
    }

    @Override
    public void onComplicationData(ComplicationData data) {
        final int requestedType = this.dataType;
        if (data != null) data.validate();
        int dataType;
        // Null data and type 0 both become type 1, which passes the match check for any requested
        // type.
        if (data == null || (dataType = data.type) == 0) {
            dataType = 1;
        }
        // Types 2 and 3 always end in throwIllegalState. Type 1 or the requested type is stored,
        // and any other type throws. Example: requesting 5 and receiving 4 throws with both type
        // names.
        if (dataType != 3 && dataType != 2) {
            if (dataType != 1 && dataType != requestedType) {
                final var message = "Complication data should match the requested type. Expected "
                        + ProtoUtils.complicationTypeName(requestedType)
                        + " got "
                        + ProtoUtils.complicationTypeName(dataType) + ".";
                throw new IllegalArgumentException(message);
            }
            ((Ref.ObjectRef) this.value).element = data != null ? data.toWireData() : null;
            ((CountDownLatch) this.extra).countDown();
            return;
        }
        Intrinsics.throwIllegalState("Cannot send data of TYPE_NOT_CONFIGURED or TYPE_EMPTY. Use TYPE_NO_DATA instead.");
    }

    public TimeDifferenceComplicationText buildTimeRange() {
        final int length;
        // dataType 1 to 5 pass through unchanged as the length given to TimeDifferenceText. Any
        // other value throws a NullPointerException.
        switch (this.dataType) {
            case 1 -> length = 1;
            case 2 -> length = 2;
            case 3 -> length = 3;
            case 4 -> length = 4;
            case 5 -> length = 5;
            default -> throw null;
        }
        final long endMillis = ((Instant) this.value).toEpochMilli();
        if (endMillis < 0L) {
            Intrinsics.throwIllegalState("Reference period end cannot be negative");
            // Reached only if throwIllegalState returns.
            return null;
        } else {
            TimeUnit unit = (TimeUnit) this.extra;
            if (endMillis < 0L) {
                Intrinsics.throwIllegalArgument("Reference period end must not be before start.");
                return null;
            } else {
                // Only length 1 turns showNowText off.
                boolean showNowText = length != 1;
                ComplicationText text = new ComplicationText(null,
                        new TimeDifferenceText(0L, endMillis, length, showNowText, unit));
                TimeDifferenceComplicationText icon = new TimeDifferenceComplicationText();
                TextContent content = new TextContent();
                content.text = text;
                // The fences order the field writes before the object is returned.
                VarHandle.storeStoreFence();
                icon.textContent = content;
                VarHandle.storeStoreFence();
                return icon;
            }
        }
    }

    public String toPath() {
        // The loop walks slots 0 to dataType inclusive. Example: value {classDesc, listDesc},
        // extra {1, 3} and dataType 1 give "$." plus element 1's name, then "[3]".
        final StringBuilder result = new StringBuilder("$");
        final int componentsSize = this.dataType + 1;

        for (int i = 0; i < componentsSize; ++i) {
            final Object component = ((Object[]) value)[i];
            if (component instanceof SerialDescriptor) {
                if (Intrinsics.areEqual(((SerialDescriptor) component).getKind(), StructureKind.LIST.INSTANCE)) {
                    // In a list slot, -1 means no index yet. Other descriptors print only indices
                    // of 0 or more.
                    if (((int[]) extra)[i] != -1) {
                        result.append("[").append(((int[]) extra)[i]).append("]");
                    }
                } else {
                    final int index = ((int[]) extra)[i];
                    if (index >= 0) {
                        result.append(".").append(((SerialDescriptor) component).getElementName(index));
                    }
                }
            } else if (component != PathMarker.INSTANCE) {
                result.append("['").append(component).append("']");
            }
        }

        return String.valueOf(result);
    }

    public void expandPath() {
        final int slots;
        // Capacity becomes twice dataType. Arrays.copyOf pads value with nulls, and the old
        // indices are copied over the start of an array that is otherwise -1.
        slots = this.dataType * 2;
        this.value = Arrays.copyOf((Object[]) value, slots);
        // New slots start out as -1
        final int[] indices = new int[slots];
        for (int i = 0; i < slots; indices[i++] = -1) {}
        ArraysKt.copyInto((int[]) extra, indices, 0, 0, ((int[]) extra).length);
        this.extra = indices;
    }

    /** Marks a path slot left empty (kotlinx JsonPath's private Tombstone). */
    static final class PathMarker {
        /**
         * toPath skips every slot holding this shared instance.
         */
        static final PathMarker INSTANCE = new PathMarker();
    }
}
