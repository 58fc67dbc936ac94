/*
 * Builds an alert settings screen entirely in code. It derives an account key from the current
 * data source and relayed account and sets it on the alert settings store before loading. It then
 * lays out checkboxes and number fields pre-filled from those settings, and hands every input to a
 * SettingsSaver that runs when Save is clicked. Stored warning history is listed in reverse order.
 * A status line reports whether Android notifications are allowed; it is refreshed on resume and
 * after the permission request with code 1. Round screens get proportional padding and rotary
 * scrolling.
 */
package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import app.alerts.ClickAction;
import app.alerts.ActivityAction;
import app.alerts.AlertNotifier;
import app.alerts.InsetsPaddingListener;
import app.alerts.ScrollWheelListener;
import app.alerts.SettingsSaver;
import app.tile.internal.AlertSettings;
import coroutines.CoroutineRunner;
import app.data.GlucoseAlertSettings;
import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;
import sync.SyncJob;
import app.syvador.sync.Settings;

import io.github.alnetec.torrera.data.RefreshReceiver;

import java.lang.invoke.VarHandle;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Alert configuration for this device, notification permission access, and warning history.
 */
public final class GlucoseAlertsActivity extends Activity {
  /**
   * Assigned in onCreate; onResume and onRequestPermissionsResult write to it, and they rely on
   * the lifecycle running onCreate first.
   */
  public TextView statusView;

  /**
   * Buttons take their action as a Function0 wrapped in a ClickAction, so any screen action can be
   * attached the same way.
   */
  public static final void addButton(LinearLayout layout, GlucoseAlertsActivity activity, String text, Function0 action) {
    Button button = new Button(activity);
    button.setText(text);
    button.setAllCaps(false);
    button.setTextColor(0xFF9AA3A8);
    button.setBackgroundTintList(ColorStateList.valueOf(0xFF141414));
    ClickAction listener = new ClickAction(0);
    listener.target = action;
    // Orders the write of listener.target before the listener is handed to the button, so the
    // button never sees it without its target.
    VarHandle.storeStoreFence();
    button.setOnClickListener(listener);
    layout.addView(button);
  }

  /**
   * Puts the label above the field and reuses it as the content description, so screen readers
   * announce what the number means.
   */
  public static final EditText addNumberField(GlucoseAlertsActivity activity, LinearLayout layout, String label, String value, boolean decimal) {
    addBodyText(activity, layout, label);
    EditText field = new EditText(activity);
    field.setText(value);
    field.setTextColor(Color.WHITE);
    field.setSingleLine();
    field.setContentDescription(label);
    // numeric input, with a decimal point when requested
    field.setInputType((decimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0) | InputType.TYPE_CLASS_NUMBER);
    layout.addView(field);
    return field;
  }

  /**
   * setPadding is in pixels and setTextSize(float) is in sp, so the vertical padding does not
   * scale with density while the text does.
   */
  public static final TextView addTextView(GlucoseAlertsActivity screen, LinearLayout layout, String text, float textSizeSp) {
    TextView view = new TextView(screen);
    view.setText(text);
    view.setTextSize(textSizeSp);
    view.setTextColor(Color.WHITE);
    view.setPadding(0, 12, 0, 12);
    layout.addView(view);
    return view;
  }

  public static TextView addBodyText(GlucoseAlertsActivity activity, LinearLayout layout, String text) {
    return addTextView(activity, layout, text, 15.0F);
  }

  public static final CheckBox addCheckBox(GlucoseAlertsActivity activity, LinearLayout layout, String text, boolean checked) {
    CheckBox box = new CheckBox(activity);
    box.setText(text);
    box.setTextColor(Color.WHITE);
    box.setChecked(checked);
    box.setButtonTintList(ColorStateList.valueOf(0xFF9AA3A8));
    layout.addView(box);
    return box;
  }


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Every failure, including checked JSON exceptions from the history parsing, escapes unchanged
    // through rethrow.
    try {
      super.onCreate(savedInstanceState);
      AlertSettings store = new AlertSettings(this);

      Repository snapshotBuilder = new Repository(this);

      GlucoseState snapshot = snapshotBuilder.build();
      Settings sourceSettings = snapshot.settings;
      String accountName = sourceSettings.sourceId(sourceSettings.source);
      String relayedAccount = snapshot.relayedAccount;
      // Without this, string concatenation would produce the literal "null"; with no relayed
      // account the key ends in ":" instead.
      if (relayedAccount == null) {
        relayedAccount = "";
      }

      // The account key is set before load() so the settings read next belong to the current
      // source and relayed account.
      store.updateAccount(accountName + ":" + relayedAccount);
      GlucoseAlertSettings settings = store.load();

      boolean isRound = getResources().getConfiguration().isScreenRound();
      // Round screens inset by 15% of the width to stay clear of the curved edge; a 450 px width
      // gives 67 px after the int cast truncates 67.5. Other screens use 24 px.
      int side = isRound ? (int) (getResources().getDisplayMetrics().widthPixels * 0.15) : 24;

      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      int top = isRound ? 50 : 24;
      // Round screens get extra bottom padding, 100 versus 24, so the last rows can scroll up out
      // of the curved bottom edge.
      layout.setPadding(side, top, side, isRound ? 100 : 24);
      layout.setBackgroundColor(Color.BLACK);
      ActivityAction backAction = new ActivityAction(0);
      backAction.activity = this;
      VarHandle.storeStoreFence();
      addButton(layout, this, "Back", backAction);
      addTextView(this, layout, "Alarms & notifications", isRound ? 20.0f : 26.0f);
      CheckBox enabledBox =
          addCheckBox(this, layout, "Enable glucose warnings on this device",
              settings.enabled);

      CheckBox lowBox =
          addCheckBox(this, layout, "Urgent low and rapid fall warnings",
              settings.lowEnabled);

      CheckBox highBox =
          addCheckBox(this, layout, "High glucose warnings",
              settings.highEnabled);

      EditText lowMgdlField =
          addNumberField(this, layout, "Rapid fall: glucose at or below (mg/dL)",
              String.valueOf(settings.lowMgdl), false);

      EditText urgentField = addNumberField(this, layout, "Urgent low at or below (mg/dL)",
          String.valueOf(settings.urgentLowMgdl), false);
      // The value is shown through a float conversion, so even a whole rate shows a decimal, such
      // as "2.0", and this is the only field that accepts a decimal point.
      EditText fallField = addNumberField(this, layout, "Rapid fall (mg/dL/min)",
          String.valueOf((float) settings.fallMgdlPerMinute), true);
      EditText highMgdlField = addNumberField(this, layout, "High above (mg/dL)",
          String.valueOf(settings.highMgdl), false);

      EditText forecastField = addNumberField(this, layout, "Forecast look ahead (5–30 min)",
          String.valueOf(settings.forecastMinutes), false);

      EditText repeatField = addNumberField(this, layout, "Repeat interval (5–60 min)",
          String.valueOf(settings.repeatMinutes), false);
      this.statusView = addTextView(this, layout, "", 15.0f);
      // The saver keeps the store, every input view and the activity, so it acts on whatever
      // values the fields hold when Save is pressed.
      SettingsSaver saver =
          new SettingsSaver();
      saver.store = store;
      saver.enabledBox = enabledBox;
      saver.lowBox = lowBox;
      saver.highBox = highBox;
      saver.lowMgdlField = lowMgdlField;
      saver.urgentField = urgentField;
      saver.fallField = fallField;
      saver.highMgdlField = highMgdlField;
      saver.forecastField = forecastField;
      saver.repeatField = repeatField;
      saver.activity = this;
      VarHandle.storeStoreFence();
      addButton(layout, this, "Save warnings", saver);
      ActivityAction permAction = new ActivityAction(1);
      permAction.activity = this;
      VarHandle.storeStoreFence();
      addButton(layout, this, "Sound, vibration & notification permission", permAction);

      addBodyText(this, layout,
          "Uses fresh readings (up to 10 minutes old). Forecasts can warn earlier. No alerts"
              + " from demo data or historical imports. Configure this device and your other"
              + " device separately.");

      addBodyText(this, layout,
          "Keep your CGM's official alerts enabled. Warnings depend on incoming data,"
              + " Android background scheduling, notification permissions and Do Not"
              + " Disturb. This app does not control the pump.");

      // A missing "history" key falls back to "[]", which shows the empty message instead of
      // failing.
      JSONArray historyArray = new JSONArray(store.prefs.getString("history", "[]"));
      addTextView(this, layout, "Recent warnings", 18.0f);


      if (historyArray.length() == 0) {
        addBodyText(this, layout, "No warnings recorded on this device.");
      }
      // Walks from the last stored entry down to index 0, so entries are shown in reverse of their
      // stored order.
      for (int index = historyArray.length() - 1; -1 < index; index--) {
        JSONObject entry = historyArray.getJSONObject(index);
        // Each entry must have time, title and mgdl, or getLong/getString/getInt throws and
        // onCreate fails. For example, title "Urgent low" with mgdl 54 gives a localized date line
        // followed by "Urgent low · 54 mg/dL".
        String line = DateFormat.getDateTimeInstance().format(new Date(entry.getLong("time"))) +
            "\n" +
            entry.getString("title") +
            " · " +
            entry.getInt("mgdl") +
            " mg/dL";
        addBodyText(this, layout, line);
      }
      // The column is wrapped in a ScrollView because the fields and history can be taller than
      // the watch screen.
      ScrollView scrollView =
          new ScrollView(this);
      scrollView.addView(layout);
      // On round screens the ScrollView is made focusable in touch mode and given a generic motion
      // listener for rotary input. Focus is requested only after setContentView has attached it.
      if (isRound) {
        scrollView.setFocusableInTouchMode(true);
        ScrollWheelListener wheelListener = new ScrollWheelListener();
        wheelListener.scrollView = scrollView;
        wheelListener.activity = this;
        VarHandle.storeStoreFence();
        scrollView.setOnGenericMotionListener(wheelListener);
      }
      scrollView.setOnApplyWindowInsetsListener(new InsetsPaddingListener());
      setContentView(scrollView);
      if (isRound) {
        scrollView.requestFocus();
      }
    } catch (Throwable thrown) {
      // rethrow never returns; the throw keyword only satisfies the compiler's flow analysis.
      throw rethrow(thrown);
    }
  }


  /** Starts a refresh and updates the status line after the notification permission request. */
  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 1 is handled; results for other codes only reach the superclass.
    if (requestCode != 1) {
      return;
    }
    Context applicationContext = getApplicationContext();
    // Launches a SyncJob on the shared refresh pipeline with the application context, so the job
    // does not hold onto this activity.
    CoroutineRunner.launch(
        RefreshReceiver.refreshPipeline,
        new SyncJob(applicationContext, null, 0));
    this.statusView.setText(
        AlertNotifier.isAlertingAllowed(this)
            ? "Android notifications allowed."
            : "Android notifications are blocked; allow them in system settings.");
  }

  /** Shows whether Android notifications are currently allowed. */
  @Override
  public final void onResume() {
    super.onResume();
    this.statusView.setText(
        AlertNotifier.isAlertingAllowed(this)
            ? "Android notifications allowed."
            : "Android notifications are blocked; allow them in system settings.");
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is without
    // being declared or wrapped.
    throw (T) thrown;
  }
}
