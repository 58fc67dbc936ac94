/*
 * Builds complication data for the current glucose level from the latest reading, in the unit the
 * user chose. Both supported types share the formatted value, the age title and the spoken
 * description. They differ in the builder's first and last arguments and in whether the shown text
 * carries the unit label.
 */
package io.github.alnetec.torrera.complications;

import android.app.PendingIntent;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationDataBuilder;
import androidx.wear.watchface.complications.data.TimeDifferenceComplicationText;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.NoDataComplicationData;

import app.data.GlucoseReading;
import app.data.GlucoseUnit;

import datasource.ComplicationBase;

import app.syvador.sync.GlucoseState;

import common.ComplicationTypes;

/** Current glucose: the latest reading with its trend arrow and age. */
public final class GlucoseValueComplicationService extends ComplicationBase {

    /** No reading gives NoDataComplicationData. Returns null for types other than 3 or 4. */
    @Override
    public final ComplicationData buildData(int type, GlucoseState state) {
        GlucoseReading reading = state.latestReading();
        if (reading == null) return new NoDataComplicationData();
        // The unit decides both the number format and the label, and format receives the stored
        // mg/dL value.
        GlucoseUnit unit = state.settings.unit;
        String value = unit.format(reading.mgdl);
        // The description always names the unit, even for the form whose text leaves it out.
        ComplicationText description = ComplicationBase.text("Glucose " + value + " " + unit.label);
        // Both forms title themselves with the age of the reading.
        TimeDifferenceComplicationText age = ComplicationBase.ageText(reading.timeMillis);
        // typeOf turns the requested type into a code; only 3 and 4 get data, and any other code
        // yields null.
        return switch (ComplicationTypes.typeOf(type)) {
            case 3 -> {
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(4, intent, ComplicationText.EMPTY, 0, 0, 1);
                // Type 3 shows only the value with the trend label after it, without the unit.
                data.text = ComplicationBase.text(value + " " + reading.trend.label);
                data.title = age;
                data.contentDescription = description;
                yield data;
            }
            case 4 -> {
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(5, intent, ComplicationText.EMPTY, 0, 0, 0);
                // Type 4 puts the unit label between the value and the trend label.
                data.text = ComplicationBase.text(value + " " + unit.label + " " + reading.trend.label);
                data.title = age;
                data.contentDescription = description;
                yield data;
            }
            default -> null;
        };
    }
}
