/*
 * Builds loop-status complication data from the shared glucose state, with insulin on board in
 * units and carbs on board in grams. A status past its age limit, or one with neither value, gives
 * NoDataComplicationData before the type is checked. Otherwise a type code from ComplicationTypes
 * picks one of two layouts, and both share one spoken description and a tap intent from the base
 * class.
 */
package io.github.alnetec.torrera.complications;

import android.app.PendingIntent;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationDataBuilder;
import androidx.wear.watchface.complications.data.TimeDifferenceComplicationText;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.NoDataComplicationData;

import app.syvador.sync.GlucoseState;

import datasource.ComplicationBase;

import common.ComplicationTypes;

import app.data.LoopStatus;

import format.Formatters;

import kotlin.collections.ArraysKt;
import collections.StringJoiner;

/** Loop status: insulin on board + carbs on board, gated by freshness. */
public final class LoopComplicationService extends ComplicationBase {

    /**
     * Returns NoDataComplicationData when the loop status is missing, more than 30 minutes old, or has
     * neither IOB nor COB. Returns null for any type other than 3 or 4.
     */
    @Override
    public final ComplicationData buildData(int type, GlucoseState state) {
        long now = System.currentTimeMillis();
        LoopStatus loop = state.loop;
        // Loop data older than 30 minutes counts as missing.
        if (loop == null || now - loop.timeMillis > 1800000L) {
            loop = null;
        }
        // A status stamped 1,800,001 ms before now fails the age check and lands here. One exactly
        // 1,800,000 ms old is still shown, because the test is strictly greater.
        if (loop == null) return new NoDataComplicationData();
        Number iob = loop.iob, cob = loop.cob;
        // The second formatDecimal argument is 1 here but 2 in the spoken description, so the
        // shown IOB and the spoken IOB can differ in precision.
        String iobText = iob == null ? null : Formatters.formatDecimal(iob.doubleValue(), 1) + "U";
        String cobText = cob == null ? null : Formatters.formatDecimal(cob.doubleValue(), 0) + "g";
        // Reached only for a fresh status whose iob and cob are both null.
        if (iobText == null && cobText == null) return new NoDataComplicationData();
        // filterNotNull drops the missing phrase, so with only COB the description is just the
        // carbs phrase, with no leading separator.
        ComplicationText description = ComplicationBase.text(StringJoiner.joinToString(ArraysKt.filterNotNull(new String[]{
                iob != null ? "Insulin on board " + Formatters.formatDecimal(iob.doubleValue(), 2) + " units" : null,
                cob != null ? "carbs on board " + Formatters.formatDecimal(cob.doubleValue(), 0) + " grams" : null}),
                ", ", null, null, null, 62));
        return switch (ComplicationTypes.typeOf(type)) {
            case 3 -> {
                // The value prefers IOB. With only IOB the value is the IOB text and the title is
                // "IOB". With only COB the value is the COB text and the title is "COB".
                ComplicationText value = ComplicationBase.text(iobText != null ? iobText : cobText);
                // With both values present the carbs value stands in the title.
                ComplicationText title = ComplicationBase.text(iobText == null ? "COB" : (cobText == null ? "IOB" : cobText));
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(4, intent, ComplicationText.EMPTY, 0, 0, 1);
                data.text = value;
                data.title = title;
                data.contentDescription = description;
                yield data;
            }
            case 4 -> {
                ComplicationText text = ComplicationBase.text(StringJoiner.joinToString(ArraysKt.filterNotNull(new String[]{
                        iobText != null ? "IOB " + iobText : null,
                        cobText != null ? "COB " + cobText : null}), "  ", null, null, null, 62));
                TimeDifferenceComplicationText age = ComplicationBase.ageText(loop.timeMillis);
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(5, intent, ComplicationText.EMPTY, 0, 0, 0);
                data.text = text;
                data.title = age;
                data.contentDescription = description;
                yield data;
            }
            default -> null;
        };
    }
}
