/*
 * Turns touches on the prediction detail chart into a selected sample. The touch x becomes a
 * fraction of the chart width, and that fraction becomes a time between the check's savedAt and
 * the time of the last sample. The sample closest to that time becomes
 * PredictionDetailActivity.selectedIndex. The activity redraws through refresh only when the
 * selection changes, and its review and check must be set before touches arrive.
 */
package app.torrera.signin;

import android.view.MotionEvent;
import android.view.View;

import app.data.ForecastReview;
import app.data.ForecastSample;
import app.data.PredictionCheck;

import io.github.alnetec.torrera.ui.PredictionDetailActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import java.util.NoSuchElementException;

public final class PredictionDetailTouchListener implements View.OnTouchListener {
    /**
     * Must be set before the listener is attached, because it is read without a null check.
     */
    public PredictionDetailActivity activity;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        long lastTime;
        PredictionDetailActivity predictionDetailActivity = this.activity;
        // Lifting and dragging both select. Every event is consumed, because this method always
        // returns true.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float x = motionEvent.getX();
            ForecastReview forecastReview = predictionDetailActivity.review;
            if (forecastReview == null) {
                Intrinsics.throwUninitializedPropertyAccessException("review");
                throw null;
            }
            ArrayList samples = forecastReview.samples;
            if (!samples.isEmpty()) {
                PredictionCheck predictionCheck = predictionDetailActivity.check;
                if (predictionCheck == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("check");
                    throw null;
                }
                // savedAt is the left edge of the time axis, and the last sample's time is the
                // right edge.
                long savedAt = predictionCheck.savedAt;
                ForecastReview currentReview = predictionDetailActivity.review;
                if (currentReview == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("review");
                    throw null;
                }
                ForecastSample lastSample = (ForecastSample) CollectionsKt.lastOrNull(currentReview.samples);
                if (lastSample != null) {
                    lastTime = lastSample.timeMillis;
                } else {
                    // Used when the last element is null, in which case the span falls to the
                    // minimum of 1 below.
                    lastTime = savedAt;
                }
                // The chart has a 6 px inset on each side: 6 is taken off x and 12 off the width.
                // For example, chartWidth 312 and x 156 give (156 - 6) / 300 = 0.5, and the result
                // is clamped to 0..1.
                float fraction = RangesKt.coerceIn((x - 6.0f) / (predictionDetailActivity.chartWidth - 12.0f), 0.0f, 1.0f);
                long span = lastTime - savedAt;
                // A span below 1, which happens when the last sample is not after savedAt, is
                // raised to 1, so targetTime stays between savedAt and savedAt + 1.
                if (span < 1) {
                    span = 1;
                }
                // Example: savedAt 1000, a last sample at 61000 and a fraction of 0.5 give a span
                // of 60000 and a targetTime of 31000.
                long targetTime = savedAt + ((long) (span * fraction));
                // Pick the sample whose time is closest to the touched position.
                IntIterator indices = CollectionsKt.getIndices(samples).iterator();
                if (!indices.hasNext()) {
                    throw new NoSuchElementException();
                }
                int nearestIndex = indices.nextInt();
                if (indices.hasNext()) {
                    long nearestDistance = Math.abs(((ForecastSample) samples.get(nearestIndex)).timeMillis - targetTime);
                    do {
                        int candidateIndex = indices.nextInt();
                        long candidateDistance = Math.abs(((ForecastSample) samples.get(candidateIndex)).timeMillis - targetTime);
                        // The strict comparison keeps the earlier index on a tie. For example,
                        // samples at 30000 and 32000 both differ from 31000 by 1000, so the first
                        // one wins.
                        if (nearestDistance > candidateDistance) {
                            nearestIndex = candidateIndex;
                            nearestDistance = candidateDistance;
                        }
                    } while (indices.hasNext());
                }
                // An unchanged selection skips refresh, so dragging within one sample causes no
                // redraw.
                if (nearestIndex != predictionDetailActivity.selectedIndex) {
                    predictionDetailActivity.selectedIndex = nearestIndex;
                    predictionDetailActivity.refresh();
                    return true;
                }
            }
        }
        return true;
    }
}
