/*
 * Builds the whole form in code by appending each view to whichever LinearLayout `section` points
 * at. startSection moves that target, so the order of the add calls decides where each view lands.
 * updateViews fills the form from SettingsStore and onSettingsChanged hides the login sections of
 * the sources not chosen; readSettings does the reverse, copying the form onto the stored
 * settings. Radio buttons and checkboxes carry enum names as tags, which the valueOf calls turn
 * back into values. Pairing progress is kept in four fields that refreshStatus reads and
 * stopPairing clears.
 */
package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.concurrent.CancellationException;

import app.data.ShareRegion;
import app.data.NightscoutApi;
import app.data.SyvaDorToken;
import app.pairing.PairingState;
import app.syvador.sync.SourceType;
import app.syvador.sync.PairingClient;
import app.syvador.sync.PairingInfo;
import app.syvador.sync.PrefsStore;
import app.syvador.sync.SettingsStore;
import app.syvador.sync.Settings;
import app.syvador.sync.TokenStore;
import app.syvador.sync.UpdateContinuation;
import app.tile.api.ValueHolder;
import app.torrera.signin.PasswordVisibilityToggle;
import app.torrera.signin.SettingsCheckListener;
import app.torrera.signin.SettingsClickListener;
import app.torrera.signin.SettingsProvider;
import app.torrera.signin.SharedUtils;
import app.torrera.signin.SourceSelectionListener;
import coroutines.CoroutineRunner;
import format.Formatters;
import io.github.alnetec.torrera.R;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * The settings screen, built in code: the source and its login, the phone link, "Save & test"
 * and the permission buttons. The buttons' work is done by SettingsClickListener kinds 0 to 11.
 */
public final class SettingsActivity extends Activity {
    /**
     * saveAndTest launches into this scope. onDestroy cancels it, after stopPairing.
     */
    public final CoroutineScope scope = CoroutineRunner.createScope();
    /**
     * Each button's tag is an enum name, so selectedValue plus valueOf turn the checked button
     * back into a value.
     */
    public RadioGroup sourceGroup;
    public RadioGroup regionGroup;
    public RadioGroup nightscoutApi;
    /** EditTexts; LoginFillCoroutine.kt sets their text as TextViews. */
    public TextView username;
    public TextView password;
    public EditText shareProxy;
    public TextView nightscoutUrl;
    public TextView nightscoutToken;
    public Switch forecastSwitch;
    /**
     * One CheckBox per entry of Settings.CLOUD_SOURCES, tagged with that source's name.
     */
    public LinearLayout alsoFromBoxes;
    public TextView proxyResult;
    public TextView syvadorStatus;
    public TextView phoneLabel;
    public TextView phoneResult;
    public TextView result;
    public TextView permissionResult;
    /**
     * These three boxes are shown or hidden together by onSettingsChanged, one visible at most.
     */
    public LinearLayout shareSection;
    public LinearLayout nightscoutSection;
    public LinearLayout syvadorSection;
    /**
     * refreshStatus sets which of these four buttons are visible.
     */
    public Button pairButton;
    public Button cancelPairingButton;
    public Button confirmPairingButton;
    public Button declinePairingButton;
    /** The SyvaDor account of the settings (Settings.syvadorAccount); no field of the form shows it. */
    public String syvadorToken = "";
    /**
     * Non-null while a pairing waits for confirm or decline, which shows those two buttons.
     */
    public PairingInfo pendingPairing;
    /**
     * Non-null while pairing runs; stopPairing sets its cancelled flag before clearing it.
     */
    public PairingState pairingState;
    public PairingClient pairingClient;
    public Job pairingJob;
    /** A phone action waiting for the Bluetooth permission (request code 2). */
    public ValueHolder pendingProvider;
    /**
     * Null until the first getter call, which creates each store once through SettingsProvider.
     */
    private SettingsStore settingsStore;
    private PrefsStore prefsStore;
    private TokenStore tokenStore;
    /**
     * The container that addLabel, addField, addRadioGroup and addButton append to.
     */
    private LinearLayout section;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a 450 px screen this gives 40 px at the sides, 36 px at the top and 135 px at the
        // bottom.
        final double width = getResources().getDisplayMetrics().widthPixels;
        final int pad = (int) (0.09 * width);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, (int) (0.08 * width), pad, (int) (0.3 * width));
        // Starting at root puts the title and the source choice outside any source section.
        this.section = root;
        addLabel("Settings", 18.0f, Color.WHITE).setGravity(Gravity.CENTER);

        addLabel("Source", 13.0f, -6642776);
        // One radio button per SourceType in declaration order, tagged with its name and labelled
        // with its label.
        SourceType[] sources = SourceType.values();
        String[] sourceTags = new String[sources.length];
        String[] sourceLabels = new String[sources.length];
        for (int i = 0; i < sources.length; i++) {
            sourceTags[i] = sources[i].name();
            sourceLabels[i] = sources[i].label;
        }
        this.sourceGroup = addRadioGroup(sourceTags, sourceLabels);

        // From here until the next startSection, every added view goes into the share box.
        this.shareSection = startSection(root);
        this.username = addField("Dexcom username", InputType.TYPE_CLASS_TEXT);
        LinearLayout passwordRow = new LinearLayout(this);
        passwordRow.setOrientation(LinearLayout.HORIZONTAL);
        passwordRow.setGravity(Gravity.CENTER_VERTICAL);
        EditText passwordField = new EditText(this);
        passwordField.setHint("Password");
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.password = passwordField;
        // Zero width with weight 1 makes the field take the whole row except the toggle's width.
        passwordRow.addView(passwordField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        ImageButton toggle = new ImageButton(this);
        toggle.setImageResource(R.drawable.ic_visibility);
        toggle.setContentDescription("Show");
        toggle.setBackground(null);
        PasswordVisibilityToggle toggleListener = new PasswordVisibilityToggle();
        toggleListener.passwordField = passwordField;
        toggleListener.toggleButton = toggle;
        toggle.setOnClickListener(toggleListener);
        passwordRow.addView(toggle);
        section.addView(passwordRow);
        // The tags are the ShareRegion names, so ShareRegion.valueOf in readSettings can read them
        // back.
        this.regionGroup = addRadioGroup(new String[]{ShareRegion.OUS.name(), ShareRegion.US.name()}, new String[]{"Outside US", "US"});
        this.shareProxy = addField("Proxy host:port (optional)", InputType.TYPE_CLASS_TEXT);
        addButton("Test proxy", 9);
        this.proxyResult = addLabel("", 12.0f, -6642776);

        this.nightscoutSection = startSection(root);
        this.nightscoutUrl = addField("Nightscout URL", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        this.nightscoutToken = addField("API secret or token", InputType.TYPE_CLASS_TEXT);
        this.nightscoutApi = addRadioGroup(new String[]{NightscoutApi.V1.name(), NightscoutApi.V3.name()}, new String[]{"API v1", "API v3"});

        this.syvadorSection = startSection(root);
        this.syvadorStatus = addLabel("", 12.0f, -6642776);
        addButton("Sign in to SyvaDor", 11);
        addButton("Get SyvaDor sign-in from phone", 10);

        // Resetting to root is needed, or the phone controls would sit inside syvadorSection and
        // vanish whenever another source is chosen.
        this.section = root;
        this.phoneLabel = addLabel("", 13.0f, -6642776);
        this.pairButton = addButton("Pair with phone", 1);
        this.cancelPairingButton = addButton("Cancel pairing", 2);
        this.confirmPairingButton = addButton("Confirm pairing", 3);
        this.declinePairingButton = addButton("Decline", 4);
        addButton("Copy phone's login", 5);
        this.phoneResult = addLabel("", 12.0f, -6642776);

        // The switch and the checkbox column go straight into root, not through section.
        Switch forecast = new Switch(this);
        forecast.setText("Show forecast");
        this.forecastSwitch = forecast;
        root.addView(forecast);
        LinearLayout boxes = new LinearLayout(this);
        boxes.setOrientation(LinearLayout.VERTICAL);
        // Each entry is cast to SourceType, and its name becomes the tag that updateViews and
        // readSettings pass to valueOf.
        for (Object source : Settings.CLOUD_SOURCES) {
            CheckBox box = new CheckBox(this);
            box.setText("Insulin and carbs also from " + ((SourceType) source).label);
            box.setTag(((SourceType) source).name());
            boxes.addView(box);
        }
        this.alsoFromBoxes = boxes;
        root.addView(boxes);

        // Kind -1 gets no SettingsClickListener, so this lambda is the only handler: it saves
        // without testing.
        Button save = addButton("Save", -1);
        save.setOnClickListener(view -> saveOnly());
        Formatters.setButtonEnabled(addButton("Save & test", 8), true);
        this.result = addLabel("", 13.0f, Color.WHITE);
        addButton("Allow notifications", 0);
        addButton("Allow heart rate", 6);
        this.permissionResult = addLabel("", 12.0f, -6642776);
        addButton("Diagnostics", 7);

        ScrollView sv = new ScrollView(this);
        sv.setVerticalScrollBarEnabled(false);
        sv.addView(root);
        SharedUtils.enableWheelScrolling(sv);
        setContentView(sv);

        // The form is filled before any listener is attached, so setting the checks here fires
        // neither SourceSelectionListener nor SettingsCheckListener.
        updateViews();
        SourceSelectionListener sourceListener = new SourceSelectionListener();
        sourceListener.settingsActivity = this;
        sourceGroup.setOnCheckedChangeListener(sourceListener);
        SettingsCheckListener forecastListener = new SettingsCheckListener(0);
        forecastListener.settingsActivity = this;
        forecast.setOnCheckedChangeListener(forecastListener);
        // Every box gets its own SettingsCheckListener of kind 1.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            SettingsCheckListener boxListener = new SettingsCheckListener(1);
            boxListener.settingsActivity = this;
            ((CheckBox) boxes.getChildAt(i)).setOnCheckedChangeListener(boxListener);
        }
        // With no pairing under way, this first call shows only the pair button.
        refreshStatus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A sign-in finished on SyvaDorSignInActivity changes only the stored account.
        this.syvadorToken = getSettingsStore().load().syvadorAccount;
        SyvaDorToken token = getTokenStore().loadToken();
        // No token means not signed in. With a token, an empty account name drops the "as …" part.
        syvadorStatus.setText(token == null ? "Not signed in to SyvaDor." : "Signed in to SyvaDor" + (syvadorToken.isEmpty() ? "." : " as " + syvadorToken + "."));
    }

    @Override
    public final void onDestroy() {
        // Pairing is stopped before the scope is cancelled, so the state is flagged and the client
        // is told to close first.
        stopPairing();
        CoroutineRunner.cancel(scope);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 1) {
            permissionResult.setText(granted ? "Heart rate allowed." : "Heart rate not allowed.");
        } else if (requestCode == 3) {
            permissionResult.setText(granted ? "Notifications allowed." : "Notifications not allowed.");
        } else if (requestCode == 2) {
            // The pending action is cleared before it runs, so it runs at most once per request.
            ValueHolder provider = pendingProvider;
            pendingProvider = null;
            if (granted && provider != null) {
                provider.getValue();
            } else {
                phoneResult.setText("⚠ The phone link needs the nearby devices permission.");
            }
        }
    }

    /** The tag of the checked button: the enum name it stands for. */
    public static String selectedValue(RadioGroup group) {
        // A button must be checked: with none, getCheckedRadioButtonId is -1 and findViewById
        // returns null. updateViews checks one button in each group.
        return (String) group.findViewById(group.getCheckedRadioButtonId()).getTag();
    }

    /** Runs a phone action now, or after the Bluetooth permission is granted. */
    public final void registerProvider(ValueHolder provider) {
        // Below Android 12 (S), or once BLUETOOTH_CONNECT is granted, the action runs at once.
        // Otherwise it waits in pendingProvider for the result with request code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            pendingProvider = provider;
            requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 2);
            return;
        }
        provider.getValue();
    }

    public final SettingsStore getSettingsStore() {
        if (settingsStore == null) {
            // SettingsProvider kind 0 yields the settings store, kind 1 the prefs store and kind 2
            // the token store, as the casts in these getters show.
            settingsStore = (SettingsStore) provide(0);
        }
        return settingsStore;
    }

    public final PrefsStore getPrefsStore() {
        if (prefsStore == null) {
            prefsStore = (PrefsStore) provide(1);
        }
        return prefsStore;
    }

    public final TokenStore getTokenStore() {
        if (tokenStore == null) {
            tokenStore = (TokenStore) provide(2);
        }
        return tokenStore;
    }

    /** The stored settings with what the form sets. */
    public final Settings readSettings() {
        // The LinkedHashSet keeps the boxes' order, which is the order of CLOUD_SOURCES, and holds
        // no duplicates. The stored settings are loaded again on each call, so fields the mask
        // keeps reflect the latest save.
        LinkedHashSet<SourceType> alsoFrom = new LinkedHashSet<>();
        for (int i = 0; i < alsoFromBoxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) alsoFromBoxes.getChildAt(i);
            if (box.isChecked()) {
                alsoFrom.add(SourceType.valueOf((String) box.getTag()));
            }
        }
        // The mask keeps shareDoh, dohEndpoint, unit, predictorId, staleAlert and phoneId as stored.
        return Settings.copy(getSettingsStore().load(), SourceType.valueOf(selectedValue(sourceGroup)), username.getText().toString(),
            password.getText().toString(), ShareRegion.valueOf(selectedValue(regionGroup)), shareProxy.getText().toString(), false, null,
            nightscoutUrl.getText().toString(), nightscoutToken.getText().toString(), NightscoutApi.valueOf(selectedValue(nightscoutApi)),
            syvadorToken, alsoFrom, null, forecastSwitch.isChecked(), null, null, null, 32 | 64 | 4096 | 131072 | 524288 | 1048576);
    }

    public final void saveOnly() {
        // Writes the form without any refresh or test.
        getSettingsStore().save(readSettings());
        result.setText("Saved.");
    }

    /** Saves, then refreshes from the chosen source and shows the outcome in the result line. */
    public final void saveAndTest() {
        // The same Settings object is saved and handed to UpdateContinuation, so the test runs on
        // exactly what was stored.
        Settings settings = readSettings();
        getSettingsStore().save(settings);
        result.setText("Testing…");
        CoroutineRunner.launch(scope, new UpdateContinuation(this, settings, null, 3));
    }

    /** Fills the form from the stored settings. */
    public final void updateViews() {
        Settings settings = getSettingsStore().load();
        // check needs a button tagged with the stored name; findViewWithTag returns null
        // otherwise.
        check(sourceGroup, settings.source.name());
        check(regionGroup, settings.region.name());
        check(nightscoutApi, settings.nightscoutApi.name());
        username.setText(settings.username);
        password.setText(settings.password);
        shareProxy.setText(settings.shareProxy);
        nightscoutUrl.setText(settings.nightscoutUrl);
        nightscoutToken.setText(settings.nightscoutToken);
        forecastSwitch.setChecked(settings.predictionEnabled);
        for (int i = 0; i < alsoFromBoxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) alsoFromBoxes.getChildAt(i);
            box.setChecked(settings.alsoFrom.contains(SourceType.valueOf((String) box.getTag())));
        }
        // No field holds the account, so it is kept here for readSettings to write back unchanged.
        this.syvadorToken = settings.syvadorAccount;
        // Called directly because the source listener is not attached yet on the first fill.
        onSettingsChanged();
    }

    /** Shows the login fields of the chosen source only. */
    public final void onSettingsChanged() {
        // With NIGHTSCOUT chosen, only nightscoutSection shows, and the box tagged NIGHTSCOUT is
        // hidden while the others show. With PHONE chosen, every box is hidden.
        SourceType source = SourceType.valueOf(selectedValue(sourceGroup));
        shareSection.setVisibility(source == SourceType.SHARE ? View.VISIBLE : View.GONE);
        nightscoutSection.setVisibility(source == SourceType.NIGHTSCOUT ? View.VISIBLE : View.GONE);
        syvadorSection.setVisibility(source == SourceType.SYVADOR ? View.VISIBLE : View.GONE);
        for (int i = 0; i < alsoFromBoxes.getChildCount(); i++) {
            View box = alsoFromBoxes.getChildAt(i);
            box.setVisibility(source.name().equals(box.getTag()) || source == SourceType.PHONE ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the pairing buttons that fit the pairing under way and the stored phone. */
    public final void refreshStatus() {
        // No pairing and nothing pending shows Pair. A pairing without a pending request shows
        // Cancel. A pending request shows Confirm and Decline and hides Pair.
        boolean pairing = pairingState != null;
        boolean pending = pendingPairing != null;
        pairButton.setVisibility(pairing || pending ? View.GONE : View.VISIBLE);
        cancelPairingButton.setVisibility(pairing && !pending ? View.VISIBLE : View.GONE);
        confirmPairingButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        declinePairingButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        PairingInfo paired = getPrefsStore().getPhoneSettings();
        phoneLabel.setText(paired == null ? "Phone: not paired" : "Phone: " + paired.phoneName);
    }

    /** Ends a pairing under way: the waiting job sees the cancelled flag, the client closes its socket. */
    public final void stopPairing() {
        // Each field is read once into a local: the state is flagged, the client is cancelled and
        // the job is cancelled. Then all four are cleared, so a later refreshStatus shows only the
        // pair button.
        PairingState state = pairingState;
        if (state != null) {
            state.cancelled = true;
        }
        PairingClient client = pairingClient;
        if (client != null) {
            client.cancel();
        }
        Job job = pairingJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        pairingState = null;
        pairingClient = null;
        pairingJob = null;
        pendingPairing = null;
    }

    private Object provide(int kind) {
        // A new SettingsProvider is made per call; the getters above keep the result so this runs
        // once per store.
        SettingsProvider provider = new SettingsProvider(kind);
        provider.settingsActivity = this;
        return provider.getValue();
    }

    private static void check(RadioGroup group, String tag) {
        // The id was set by generateViewId in addRadioGroup; group.check needs it, not the tag.
        group.check(group.findViewWithTag(tag).getId());
    }

    private LinearLayout startSection(LinearLayout root) {
        // The box is added to root at the current position and becomes the target for later adds.
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        root.addView(box);
        this.section = box;
        return box;
    }

    private TextView addLabel(String text, float textSizeSp, int color) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(textSizeSp);
        label.setTextColor(color);
        section.addView(label);
        return label;
    }

    private EditText addField(String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        section.addView(field);
        return field;
    }

    private RadioGroup addRadioGroup(String[] tags, String[] labels) {
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < tags.length; i++) {
            RadioButton button = new RadioButton(this);
            // A generated, unique id lets the RadioGroup track which button is checked and lets
            // check() select by id.
            button.setId(View.generateViewId());
            button.setTag(tags[i]);
            button.setText(labels[i]);
            group.addView(button);
        }
        section.addView(group);
        return group;
    }

    /** A button handled by SettingsClickListener(kind); a negative kind gets no listener. */
    private Button addButton(String text, int kind) {
        Button button = new Button(this);
        button.setText(text);
        Formatters.setButtonEnabled(button, false);
        // Only kinds from 0 upward get a listener; the listener also receives this activity.
        if (kind >= 0) {
            SettingsClickListener listener = new SettingsClickListener(kind);
            listener.settingsActivity = this;
            button.setOnClickListener(listener);
        }
        section.addView(button);
        return button;
    }
}
