package io.github.alnetec.torrera.complications;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationDataBuilder;
import androidx.wear.watchface.complications.data.NoDataComplicationData;

import app.chart.ChartRenderer;

import datasource.ComplicationBase;

import app.syvador.sync.GlucoseState;

import common.ComplicationTypes;

/** Glucose chart: the app's chart, compact and without labels, as a small image. */
public final class GlucoseChartComplicationService extends ComplicationBase {

    /** No reading gives NoDataComplicationData. Returns null for types other than 7 (SMALL_IMAGE). */
    @Override
    public final ComplicationData buildData(int type, GlucoseState state) {
        if (state.latestReading() == null) return new NoDataComplicationData();
        return switch (ComplicationTypes.typeOf(type)) {
            case 7 -> {
                // Half the screen width, square; flags: default palette, system clock, full chart.
                int size = getResources().getDisplayMetrics().widthPixels / 2;
                Bitmap chart = ChartRenderer.renderGraph(state, size, size, null, 0L, 352);
                PendingIntent intent = tapIntent();
                ComplicationDataBuilder data = new ComplicationDataBuilder(8, intent, ComplicationText.EMPTY, 0, 0, 0);
                data.smallImage = Icon.createWithBitmap(chart);
                data.contentDescription = ComplicationBase.text("Glucose chart");
                yield data;
            }
            default -> null;
        };
    }
}
