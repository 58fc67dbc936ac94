/*
 * Builds forecast complication data from the first point of the state's prediction, formatted in
 * the user's glucose unit. The minutes shown come from the state's horizon, not from the point. A
 * model id of "loop" adds a marker to both the description and the longer layout. The type code
 * selects one of two layouts, and any other code yields null.
 */
package io.github.alnetec.torrera.complications;

import android.app.PendingIntent;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationDataBuilder;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.NoDataComplicationData;

import app.data.GlucoseUnit;
import app.data.PredictedPoint;
import app.data.Prediction;

import datasource.ComplicationBase;

import app.syvador.sync.GlucoseState;

import common.ComplicationTypes;

import kotlin.collections.CollectionsKt;

/** Forecast: near-term predicted glucose, with its band when available. */
public final class PredictionComplicationService extends ComplicationBase {

    /**
     * Only the first predicted point is shown. No prediction, or an empty point list, gives
     * NoDataComplicationData. Returns null for types other than 3 or 4.
     */
    @Override
    public final ComplicationData buildData(int type, GlucoseState state) {
        Prediction prediction = state.prediction;
        // firstOrNull covers both a null prediction and an empty points list, so both fall through
        // to no data below.
        PredictedPoint first = prediction == null ? null : (PredictedPoint) CollectionsKt.firstOrNull(prediction.points);
        if (first == null) return new NoDataComplicationData();
        Double upper = first.upper;
        GlucoseUnit unit = state.settings.unit;
        int mins = state.horizonMinutes();
        String value = unit.format(first.mgdl);
        // The literal is on the left, so a null modelId counts as not loop instead of throwing.
        boolean loop = "loop".equals(prediction.modelId);
        ComplicationText description = ComplicationBase.text(
                "Forecast " + value + " " + unit.label + " in " + mins + " minutes"
                        + (loop ? ", from the loop" : ""));
        return switch (ComplicationTypes.typeOf(type)) {
            case 3 -> {
                ComplicationText text = ComplicationBase.text(value);
                ComplicationText title = ComplicationBase.text(mins + "m");
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(4, intent, ComplicationText.EMPTY, 0, 0, 1);
                data.text = text;
                data.title = title;
                data.contentDescription = description;
                yield data;
            }
            case 4 -> {
                // The band is shown only when both lower and upper are present; if either is null,
                // the whole parenthesis is dropped. With mins 30, a band and a loop model, the
                // text reads "in 30m: V (L–U) (loop)", where V, L and U are unit.format results.
                Double lower = first.lower;
                ComplicationText text = ComplicationBase.text("in " + mins + "m: " + value
                        + (lower != null && upper != null
                        ? " (" + unit.format(lower.doubleValue()) + "–" + unit.format(upper.doubleValue()) + ")" : "")
                        + (loop ? " (loop)" : ""));
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(5, intent, ComplicationText.EMPTY, 0, 0, 0);
                data.text = text;
                data.title = null;
                data.contentDescription = description;
                yield data;
            }
            default -> null;
        };
    }
}
