package app.torrera.signin;

import android.content.Context;
import android.widget.TextView;

import io.github.alnetec.torrera.ui.SettingsActivity;

import app.syvador.sync.PairingClient;
import app.syvador.sync.PairingInfo;
import app.syvador.sync.PrefsStore;
import app.syvador.sync.SettingsStore;
import app.syvador.sync.TokenStore;
import app.tile.api.ValueHolder;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.pairing.BackoffPolicy;
import app.pairing.MonotonicClock;
import app.pairing.PairingState;
import coroutines.CoroutineRunner;
import kotlinx.coroutines.CoroutineScope;
import app.ui.ActivityTask;

/** Lazy values and deferred actions of the settings screen; {@code kind} picks which one. */
public final class SettingsProvider implements ValueHolder {
    /**
     * Must be set before getValue is called, because every kind uses it without a null check.
     */
    public SettingsActivity settingsActivity;
    public final int kind;

    public SettingsProvider(int kind) { this.kind = kind; }

    /**
     * Kinds 0 to 2 return a new object on each call. Kinds 3 and up start work and return
     * Unit.INSTANCE.
     */
    @Override
    public final Object getValue() {
        Object result;
        switch (kind) {
            case 0: {
                final SettingsActivity activity = settingsActivity;
                result = new SettingsStore(activity);
                break;
            }
            case 1: {
                final SettingsActivity activity = settingsActivity;
                PrefsStore prefsStore = new PrefsStore();
                prefsStore.prefs = activity.getApplicationContext().getSharedPreferences("link", Context.MODE_PRIVATE);
                result = prefsStore;
                break;
            }
            case 2: {
                final SettingsActivity activity = settingsActivity;
                result = new TokenStore(activity);
                break;
            }
            case 3: {
                final SettingsActivity activity = settingsActivity;
                PairingInfo pairing = activity.getPrefsStore().getPhoneSettings();
                // With no stored pairing nothing is started and the status text stays as it was.
                if (pairing != null) {
                    TextView textView = activity.syvadorStatus;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("syvadorStatus");
                        textView = null;
                    }
                    textView.setText("Asking the phone…");
                    CoroutineScope coroutineScope = activity.scope;
                    LoginFillCoroutine loginFillCoroutine = new LoginFillCoroutine(activity, pairing, null, 1);
                    CoroutineRunner.launch(coroutineScope, loginFillCoroutine);
                }
                result = Unit.INSTANCE;
                break;
            }
            case 4: {
                final SettingsActivity activity = settingsActivity;
                PairingInfo pairing = activity.getPrefsStore().getPhoneSettings();
                // With no stored pairing nothing is started and phoneResult stays as it was.
                if (pairing != null) {
                    TextView textView = activity.phoneResult;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneResult");
                        textView = null;
                    }
                    textView.setText("Asking the phone…");
                    CoroutineScope coroutineScope = activity.scope;
                    LoginFillCoroutine loginFillCoroutine = new LoginFillCoroutine(activity, pairing, null, 0);
                    CoroutineRunner.launch(coroutineScope, loginFillCoroutine);
                }
                result = Unit.INSTANCE;
                break;
            }
            default: {
                final SettingsActivity activity = settingsActivity;
                // A second call while pairingState is set does nothing, so only one pairing job
                // runs at a time.
                if (activity.pairingState == null) {
                    MonotonicClock monotonicClock = MonotonicClock.INSTANCE;
                    // PairingWaitContinuation measures its 180 s pairing deadline with this clock.
                    ValueHolder monotonicMillis = () -> monotonicClock.monotonicMillis();
                    BackoffPolicy backoff = BackoffPolicy.DEFAULT;
                    PairingState state = new PairingState();
                    state.clock = monotonicMillis;
                    state.backoff = backoff;
                    PairingClient client = new PairingClient(activity);
                    // State and client are stored before the job launches, so refreshStatus and
                    // later clicks can see them.
                    activity.pairingState = state;
                    activity.pairingClient = client;
                    TextView textView = activity.phoneResult;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneResult");
                        textView = null;
                    }
                    textView.setText("Checking the phone… Leave both pairing screens open. This watch retries automatically.");
                    activity.refreshStatus();
                    CoroutineScope coroutineScope = activity.scope;
                    ActivityTask activityTask = new ActivityTask(activity, state, client, null, 2);
                    // The job is kept on the activity so other code can reach it after launch.
                    activity.pairingJob = CoroutineRunner.launch(coroutineScope, activityTask);
                }
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
