/*
 * Routes rotary-encoder generic motion events to one of three targets, chosen by the kind passed
 * to the constructor. Kind 0 moves the selected sample in a PredictionDetailActivity, 1 scrolls a
 * HorizontalScrollView and any other value scrolls a ScrollView. The target field must hold an
 * object of the matching type before events arrive, because each branch casts it. SharedUtils
 * supplies the wheel amount and the two scroll helpers.
 */
package app.torrera.signin;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import app.data.ForecastReview;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import io.github.alnetec.torrera.ui.PredictionDetailActivity;

public final class GenericMotionListener implements View.OnGenericMotionListener {
    /**
     * Fixed at construction, it picks both the switch branch and the type that target is cast to.
     */
    public final int kind;
    public KeyEvent.Callback target;

    public GenericMotionListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnGenericMotionListener
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        int kind = this.kind;
        KeyEvent.Callback callback = this.target;
        switch (kind) {
            case 0:
                PredictionDetailActivity predictionDetailActivity = (PredictionDetailActivity) callback;
                Float wheelScrollAmount = SharedUtils.getWheelScrollAmount(motionEvent);
                // Non-rotary events give null, so this falls through to return false and leaves
                // the event for other handlers.
                if (wheelScrollAmount != null) {
                    float floatValue = wheelScrollAmount.floatValue();
                    ForecastReview review = predictionDetailActivity.review;
                    if (review != null) {
                        // With no samples the selection is left alone, but the event still counts
                        // as handled.
                        if (!review.samples.isEmpty()) {
                            // The wheel amount is rounded and added to the current selection, and
                            // the result is clamped to 0..size - 1.
                            int targetIndex = MathKt.roundToInt(floatValue) + predictionDetailActivity.selectedIndex;
                            ForecastReview currentReview = predictionDetailActivity.review;
                            if (currentReview != null) {
                                // Example: with selectedIndex 3, a wheel amount of 1.6 rounds to 2
                                // for a target of 5, and with 4 samples it is clamped to 3.
                                predictionDetailActivity.selectedIndex = RangesKt.coerceIn(targetIndex, 0, currentReview.samples.size() - 1);
                                predictionDetailActivity.refresh();
                            } else {
                                // An unset review is reported as an uninitialized-property error
                                // instead of returning false.
                                Intrinsics.throwUninitializedPropertyAccessException("review");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("review");
                        throw null;
                    }
                }
                return wheelScrollAmount != null;
            case 1:
                return SharedUtils.scrollHorizontallyByWheel((HorizontalScrollView) callback, motionEvent);
            default:
                return SharedUtils.scrollVerticallyByWheel((ScrollView) callback, motionEvent);
        }
    }
}
