/*
 * Posts, repeats and clears one glucose warning notification with id 31 on a high-importance
 * channel, and records what was sent in the alert settings preferences. sendAlert first makes sure
 * the channel exists, then hashes the account to detect a switch. It asks Formatters.selectAlert
 * for the current alert and throttles repeats using the stored reading time, kind and send time.
 * After a successful post it appends to a history capped at 30 entries. When no alert is selected,
 * any shown notification is cancelled.
 */
package app.alerts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import io.github.alnetec.torrera.R;
import io.github.alnetec.torrera.ui.GlucoseAlertsActivity;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import app.data.AlertKind;
import app.data.GlucoseAlert;
import app.data.GlucoseAlertSettings;
import app.data.Prediction;

import app.tile.internal.AlertSettings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rules.Formatters;

public final class AlertNotifier {
   public static final AlertNotifier INSTANCE = new AlertNotifier();

   /**
    * All three are required: notifications on for the app, the channel not turned off, and the
    * runtime notification permission granted.
    */
   public static boolean isAlertingAllowed(Context context) {
      NotificationManager manager = ensureChannel(context);
      return manager.areNotificationsEnabled() && manager.getNotificationChannel("glucose_danger_alerts").getImportance() != NotificationManager.IMPORTANCE_NONE && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
   }

   /**
    * Recreating an existing channel only updates its name and description, so this runs on every
    * use.
    */
   public static NotificationManager ensureChannel(Context context) {
      NotificationManager manager = context.getSystemService(NotificationManager.class);
      NotificationChannel channel = new NotificationChannel("glucose_danger_alerts", "Glucose warnings", NotificationManager.IMPORTANCE_HIGH);
      channel.setDescription("Rapid falls near low glucose, urgent lows and high glucose");
      channel.enableVibration(true);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      manager.createNotificationChannel(channel);
      return manager;
   }

   /**
    * The lock on the singleton keeps concurrent callers from interleaving their read-check-write
    * of the shared preferences. Note that testMessage bypasses selection and takes the clearing
    * path.
    */
   public final void sendAlert(Context context, String account, boolean testMessage, ArrayList readings, Prediction predicted) throws IOException, NoSuchAlgorithmException, JSONException {
      synchronized(this) {
         NotificationManager manager = ensureChannel(context);
         AlertSettings store = new AlertSettings(context);
         GlucoseAlertSettings settings = store.load();
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         // Each byte becomes two lowercase hex digits and the appended separators are empty, so
         // the result is a 64-character hex string.
         byte[] hash = digest.digest(account.getBytes(Charsets.UTF_8));
         StringBuilder hex = new StringBuilder();
         hex.append("");
         int count = 0;

         for(byte value : hash) {
            ++count;
            if (count > 1) {
               hex.append("");
            }

            hex.append(String.format("%02x", Arrays.copyOf(new Object[]{value}, 1)));
         }

         hex.append("");
         String hashed = hex.toString();
         SharedPreferences prefs = store.prefs;
         // The stored account is a SHA-256 hash; a different account drops the shown alert
         if (!Intrinsics.areEqual(prefs.getString("account", ""), hashed)) {
            store.updateAccount(account);
            // Id 31 is the only notification id used here, so this clears any alert shown for the
            // previous account.
            manager.cancel(31);
         }

         GlucoseAlert alert;
         if (testMessage) {
            alert = null;
         } else {
            alert = Formatters.selectAlert(readings, predicted, settings, System.currentTimeMillis());
         }

         if (alert != null) {
            long now = System.currentTimeMillis();
            // A reading at or before the last one alerted on never alerts twice, whatever the
            // repeat rule says.
            if (prefs.getLong("reading", 0L) >= alert.readingTime) {
               return;
            }

            String lastKind = prefs.getString("kind", "");
            // Alert again on escalation to urgent low, on a fall after a high, or once the repeat interval has passed
            if (!(alert.kind == AlertKind.URGENT_LOW && !Intrinsics.areEqual(lastKind, "URGENT_LOW") || alert.kind == AlertKind.FALLING_LOW && Intrinsics.areEqual(lastKind, "HIGH") || now - prefs.getLong("sent", 0L) >= settings.repeatMinutes * 60L * 1000L)) {
               return;
            }

            // The check comes after the throttle tests, so a blocked channel leaves the stored
            // state unchanged and a later call can still post.
            if (!isAlertingAllowed(context)) {
               return;
            }

            // The request code matches the notification id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 31, new Intent(context, GlucoseAlertsActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = (new Notification.Builder(context, "glucose_danger_alerts")).setSmallIcon(R.drawable.ic_launcher).setContentTitle(alert.describe());
            String advice;
            // Ordinals 0 and 1 share the low-glucose advice and ordinal 2 gets the high advice.
            // Any other ordinal throws.
            switch (alert.kind.ordinal()) {
            case 0:
            case 1:
               advice = "Check glucose now and follow your hypo treatment plan. Review active insulin and pump delivery according to your care plan.";
               break;
            case 2:
               advice = "Check glucose, basal rate and insulin on board (IOB). Follow your care plan before changing insulin.";
               break;
            default:
               throw new NoWhenBranchMatchedException();
            }
            Notification.Builder contentBuilder = builder.setContentText(alert.mgdl + " mg/dL. " + advice);
            Notification.BigTextStyle style = new Notification.BigTextStyle();
            String bigAdvice;
            switch (alert.kind.ordinal()) {
            case 0:
            case 1:
               bigAdvice = "Check glucose now and follow your hypo treatment plan. Review active insulin and pump delivery according to your care plan.";
               break;
            case 2:
               bigAdvice = "Check glucose, basal rate and insulin on board (IOB). Follow your care plan before changing insulin.";
               break;
            default:
               throw new NoWhenBranchMatchedException();
            }
            // The expanded text adds a forecast note only for predicted alerts. Tapping opens the
            // alerts screen and dismisses the notification.
            Notification notification = contentBuilder.setStyle(style.bigText(alert.mgdl + " mg/dL" + (alert.predicted ? " now; forecast crosses threshold" : "") + ". " + bigAdvice)).setCategory("alarm").setVisibility(Notification.VISIBILITY_PRIVATE).setContentIntent(pendingIntent).setAutoCancel(true).setLocalOnly(true).build();

            try {
               manager.notify(31, notification);
            } catch (SecurityException e) {
               return;
            }

            JSONArray history = new JSONArray(prefs.getString("history", "[]"));
            history.put((new JSONObject()).put("time", now).put("title", alert.describe()).put("mgdl", alert.mgdl));
            // Keep only the 30 most recent entries
            JSONArray trimmed = new JSONArray();
            // With 31 entries the range is 1 until 31, which drops index 0, the oldest entry.
            IntIterator iterator = RangesKt.until(Math.max(0, history.length() - 30), history.length()).iterator();
            while (iterator.hasNext()) {
               trimmed.put(history.getJSONObject(iterator.nextInt()));
            }

            // Reading time, send time and kind are saved together, and these are what the throttle
            // checks above read on the next call.
            prefs.edit().putLong("reading", alert.readingTime).putLong("sent", now).putString("kind", alert.kind.name()).putString("history", trimmed.toString()).apply();
            return;
         }

         // Removing the kind lets a returning urgent low count as an escalation again.
         manager.cancel(31);
         prefs.edit().remove("kind").apply();
      }
   }
}
