/*
 * A no-argument callback for the glucose alerts screen whose behaviour depends on kind. Kind 0
 * closes the activity. Any other kind tries the alert channel's settings page first, then the
 * app-wide notification page, and shows a text hint when neither exists.
 */
package app.alerts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.TextView;

import io.github.alnetec.torrera.ui.GlucoseAlertsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityAction implements Function0 {
   /**
    * This must be assigned before invoke runs, because invoke dereferences it without a null
    * check.
    */
   public GlucoseAlertsActivity activity;
   public final int kind;

   @Override
   public final Object invoke() {
      GlucoseAlertsActivity activity = this.activity;
      switch(this.kind) {
      case 0:
         activity.finish();
         return Unit.INSTANCE;
      default:
         // Open the alert channel settings, falling back to the app's notification settings
         try {
            activity.startActivity((new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")).putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "glucose_danger_alerts"));
         } catch (ActivityNotFoundException e) {
            // This runs when the channel-specific settings screen is missing, so it only needs the
            // package extra.
            try {
               activity.startActivity((new Intent("android.settings.APP_NOTIFICATION_SETTINGS")).putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
            } catch (ActivityNotFoundException e1) {
               TextView status = activity.statusView;
               if (status == null) {
                  // This throws if the activity has not yet bound its status view.
                  Intrinsics.throwUninitializedPropertyAccessException("status");
               }

               status.setText("Open this app's notification permissions in device Settings.");
            }
         }

         return Unit.INSTANCE;
      }
   }

   public ActivityAction(int kind) {
      this.kind = kind;
   }
}
