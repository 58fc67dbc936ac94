/*
 * Builds complication data for the most recent bolus and carbs entries found in the state's
 * treatment list. Both latest entries are looked up against the current time. The newer of the two
 * drives the compact layout, while both appear in the description and the longer layout, each with
 * its age in whole minutes from formatAgo. If neither entry exists the result is
 * NoDataComplicationData, and unknown type codes give null.
 */
package io.github.alnetec.torrera.complications;

import android.app.PendingIntent;

import java.util.Iterator;
import java.util.List;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationDataBuilder;
import androidx.wear.watchface.complications.data.TimeDifferenceComplicationText;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.NoDataComplicationData;

import app.data.EventMarker;

import datasource.ComplicationBase;

import app.syvador.sync.GlucoseState;

import common.ComplicationTypes;

import format.Formatters;

import kotlin.collections.ArraysKt;
import collections.StringJoiner;

/** Latest treatment: bolus and/or carbs. */
public final class TreatmentComplicationService extends ComplicationBase {

    /**
     * Integer division truncates the elapsed time to whole minutes before formatting. A marker
     * 119,999 ms old gives 1, and one under 60,000 ms old gives 0.
     */
    public static final String formatAgo(long now, EventMarker marker) {
        return Formatters.formatMinutes((now - marker.timeMillis) / 60_000L);
    }

    @Override
    public final ComplicationData buildData(int type, GlucoseState state) {
        long now = System.currentTimeMillis();
        List<EventMarker> treatments = state.treatments;
        // Both lookups receive the same now, which is also used for every age below, so all ages
        // in one result agree.
        EventMarker bolus = Formatters.latestBolus(now, treatments);
        EventMarker carbs = Formatters.latestCarbs(now, treatments);
        // Newest of the two; on a tie the bolus wins.
        Iterator<EventMarker> iterator = ArraysKt.filterNotNull(new EventMarker[]{bolus, carbs}).iterator();
        EventMarker newest = null;
        if (iterator.hasNext()) {
            newest = iterator.next();
            long newestTime = newest.timeMillis;
            while (iterator.hasNext()) {
                EventMarker next = iterator.next();
                if (newestTime < next.timeMillis) {
                    newest = next;
                    newestTime = next.timeMillis;
                }
            }
        }
        // Reached only when both lookups returned null.
        if (newest == null) return new NoDataComplicationData();
        String bolusText = bolus == null ? null : Formatters.formatDecimal(bolus.units, 2) + "U";
        String carbsText = carbs == null ? null : Formatters.formatDecimal(carbs.carbs, 0) + "g";
        ComplicationText description = ComplicationBase.text(StringJoiner.joinToString(ArraysKt.filterNotNull(new String[]{
                bolus != null ? "Bolus " + Formatters.formatDecimal(bolus.units, 2) + " units "
                        + formatAgo(now, bolus) + " ago" : null,
                carbs != null ? "carbs " + Formatters.formatDecimal(carbs.carbs, 0) + " grams "
                        + formatAgo(now, carbs) + " ago" : null}), ", ", null, null, null, 62));
        return switch (ComplicationTypes.typeOf(type)) {
            case 3 -> {
                // This is a reference comparison with bolus. With a bolus 20 minutes old and carbs
                // 5 minutes old, carbs is newest, so its grams text is shown and the title shows
                // the carbs age.
                String shown = newest == bolus ? bolusText : carbsText;
                ComplicationText text = ComplicationBase.text(shown == null ? "" : shown);
                TimeDifferenceComplicationText age = ComplicationBase.ageText(newest.timeMillis);
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(4, intent, ComplicationText.EMPTY, 0, 0, 1);
                data.text = text;
                data.title = age;
                data.contentDescription = description;
                yield data;
            }
            case 4 -> {
                // Each present entry contributes its text and its minutes ago, and the parts are
                // joined by two spaces. An absent entry is dropped rather than left blank.
                ComplicationText text = ComplicationBase.text(StringJoiner.joinToString(ArraysKt.filterNotNull(new String[]{
                        bolus != null ? bolusText + " " + formatAgo(now, bolus) : null,
                        carbs != null ? carbsText + " " + formatAgo(now, carbs) : null}), "  ", null, null, null, 62));
                // The title stays "Bolus, carbs" even when only one of the two is present.
                ComplicationText title = ComplicationBase.text("Bolus, carbs");
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(5, intent, ComplicationText.EMPTY, 0, 0, 0);
                data.text = text;
                data.title = title;
                data.contentDescription = description;
                yield data;
            }
            default -> null;
        };
    }
}
