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
        LoopStatus l = state.loop;
        // Loop data older than 30 minutes counts as missing.
        if (l == null || now - l.timeMillis > 1800000L) {
            l = null;
        }
        if (l == null) return new NoDataComplicationData();
        Number iob = l.iob, cob = l.cob;
        // Short values use one decimal for insulin and whole grams for carbs, for example "1.5U"
        // and "20g". A null amount gives a null string, which is dropped from every joined text
        // below.
        String iobS = iob == null ? null : Formatters.formatDecimal(iob.doubleValue(), 1) + "U";
        String cobS = cob == null ? null : Formatters.formatDecimal(cob.doubleValue(), 0) + "g";
        if (iobS == null && cobS == null) return new NoDataComplicationData();
        // The spoken description gives insulin to two decimals, unlike the one decimal on screen.
        // Absent parts are filtered out first, so a single value never leaves a dangling ", ".
        ComplicationText long2 = ComplicationBase.text(StringJoiner.joinToString(ArraysKt.filterNotNull(new String[]{
                iob != null ? "Insulin on board " + Formatters.formatDecimal(iob.doubleValue(), 2) + " units" : null,
                cob != null ? "carbs on board " + Formatters.formatDecimal(cob.doubleValue(), 0) + " grams" : null}),
                ", ", null, null, null, 62));
        return switch (ComplicationTypes.typeOf(type)) {
            case 3 -> {
                // The main value prefers IOB and falls back to COB. At least one of them is
                // non-null, because the no-data case returned above.
                ComplicationText value = ComplicationBase.text(iobS != null ? iobS : cobS);
                // With both values present the carbs value stands in the title.
                ComplicationText title = ComplicationBase.text(iobS == null ? "COB" : (cobS == null ? "IOB" : cobS));
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(4, intent, ComplicationText.EMPTY, 0, 0, 1);
                data.text = value;
                data.title = title;
                data.contentDescription = long2;
                yield data;
            }
            case 4 -> {
                ComplicationText text = ComplicationBase.text(StringJoiner.joinToString(ArraysKt.filterNotNull(new String[]{
                        iobS != null ? "IOB " + iobS : null,
                        cobS != null ? "COB " + cobS : null}), "  ", null, null, null, 62));
                // The long form titles itself with the age of the loop status rather than a label.
                TimeDifferenceComplicationText age = ComplicationBase.ageText(l.timeMillis);
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(5, intent, ComplicationText.EMPTY, 0, 0, 0);
                data.text = text;
                data.title = age;
                data.contentDescription = long2;
                yield data;
            }
            default -> null;
        };
    }
}
