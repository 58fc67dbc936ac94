/*
 * Turns rotating-crown scroll events into vertical scrolling of a ScrollView, scaled by screen
 * density, and leaves every other generic motion event unhandled.
 */
package app.alerts;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import io.github.alnetec.torrera.ui.GlucoseAlertsActivity;

public final class ScrollWheelListener implements View.OnGenericMotionListener {
   public ScrollView scrollView;
   public GlucoseAlertsActivity activity;

   @Override
   public final boolean onGenericMotion(View view, MotionEvent event) {
      View scrollView = this.scrollView;
      Context activity = this.activity;
      // Rotary encoder scroll events move the view
      if (event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER) && event.getAction() == MotionEvent.ACTION_SCROLL) {
         // With an axis value of 1.0 and density 2.0, delta is −96 px, which scrolls toward the
         // top. The cast truncates fractional pixels.
         int delta = (int)(-event.getAxisValue(MotionEvent.AXIS_SCROLL) * 48 * activity.getResources().getDisplayMetrics().density);
         scrollView.scrollBy(0, delta);
         return true;
      }

      return false;
   }
}
