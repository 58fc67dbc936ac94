/*
 * Reads the alert settings form, validates every value, and writes them to the alert preferences
 * in one edit. It requests the notification permission if alerts are enabled without it, and
 * starts a refresh through the shared refresh pipeline. The status line reports either the saved
 * state with the current notification permission, or the allowed ranges when input is rejected.
 */
package app.alerts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.github.alnetec.torrera.data.RefreshReceiver;
import io.github.alnetec.torrera.ui.GlucoseAlertsActivity;

import coroutines.CoroutineRunner;

import sync.SyncJob;

import app.tile.internal.AlertSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsSaver implements Function0 {
   public AlertSettings store;
   public CheckBox enabledBox;
   public CheckBox lowBox;
   public CheckBox highBox;
   public EditText lowMgdlField;
   public EditText urgentField;
   public EditText fallField;
   public EditText highMgdlField;
   public EditText forecastField;
   public EditText repeatField;
   public GlucoseAlertsActivity activity;

   @Override
   public final Object invoke() {
      AlertSettings store = this.store;
      CheckBox enabledBox = this.enabledBox;
      CheckBox lowBox = this.lowBox;
      CheckBox highBox = this.highBox;
      EditText lowMgdlField = this.lowMgdlField;
      EditText urgentField = this.urgentField;
      EditText fallField = this.fallField;
      EditText highMgdlField = this.highMgdlField;
      EditText forecastField = this.forecastField;
      EditText repeatField = this.repeatField;
      GlucoseAlertsActivity activity = this.activity;

      // NumberFormatException extends IllegalArgumentException, so empty or non-numeric fields
      // land in the same catch as out-of-range values.
      try {
         boolean enabled = enabledBox.isChecked();
         boolean low = lowBox.isChecked();
         boolean high = highBox.isChecked();
         int lowMgdl = Integer.parseInt(lowMgdlField.getText().toString());
         int urgent = Integer.parseInt(urgentField.getText().toString());
         double fallMgdlPerMinute = Double.parseDouble(fallField.getText().toString());
         int highMgdl = Integer.parseInt(highMgdlField.getText().toString());
         int forecast = Integer.parseInt(forecastField.getText().toString());
         int repeat = Integer.parseInt(repeatField.getText().toString());
         // Besides fixed ranges, urgent must not exceed lowMgdl. The abs test rejects NaN and
         // infinity, because NaN fails every comparison. For example, urgent 55 with lowMgdl 50 is
         // refused.
         if (40 <= urgent && urgent <= 70 && urgent <= lowMgdl && lowMgdl <= 120 && Math.abs(fallMgdlPerMinute) <= Double.MAX_VALUE && 0.5 <= fallMgdlPerMinute && fallMgdlPerMinute <= 5.0 && 180 <= highMgdl && highMgdl <= 350 && 5 <= forecast && forecast <= 30 && 5 <= repeat && repeat <= 60) {
            // Nothing is written unless every field passes, and the fall rate is narrowed to float
            // for storage.
            store.prefs.edit().putBoolean("enabled", enabled).putBoolean("low", low).putBoolean("high", high).putInt("lowMgdl", lowMgdl).putInt("urgent", urgent).putFloat("fall", (float)fallMgdlPerMinute).putInt("highMgdl", highMgdl).putInt("forecast", forecast).putInt("repeat", repeat).apply();
            // Permission is requested only when alerts are enabled. The save itself still happens
            // even if the user later declines.
            if (enabledBox.isChecked() && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
               activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
            }

            Context applicationContext = activity.getApplicationContext();
            // The application context keeps the job from holding on to this activity after it
            // closes.
            CoroutineRunner.launch(RefreshReceiver.refreshPipeline, new SyncJob(applicationContext, null, 0));
            TextView status = activity.statusView;
            if (status == null) {
               Intrinsics.throwUninitializedPropertyAccessException("status");
            }

            // This status reflects the permission state at save time, before any answer to the
            // permission request arrives.
            status.setText("Saved. " + (AlertNotifier.isAlertingAllowed(activity) ? "Android notifications allowed." : "Android notifications are blocked; allow them in system settings."));
         } else {
            throw new IllegalArgumentException("Failed requirement.");
         }
      } catch (IllegalArgumentException e) {
         TextView status = activity.statusView;
         if (status == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
         }

         // This message is shown for both unparseable and out-of-range input, and nothing from the
         // form has been stored.
         status.setText("Use urgent low 40–70; rapid-fall glucose from urgent low to 120; fall 0.5–5; high 180–350; forecast 5–30; repeat 5–60.");
      }

      return Unit.INSTANCE;
   }
}
