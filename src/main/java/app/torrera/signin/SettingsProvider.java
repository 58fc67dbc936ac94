package app.torrera.signin;

import android.content.Context;
import android.widget.TextView;

import io.github.alnetec.torrera.ui.SettingsActivity;

import app.syvador.sync.PairingClient;
import app.syvador.sync.PairingInfo;
import app.syvador.sync.PrefsStore;
import app.syvador.sync.RefreshSettingsBuilder;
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
     * UnitValue.INSTANCE.
     */
    @Override
    public final Object getValue() {
        Object result;
        switch (kind) {
            case 0: {
                final SettingsActivity _this = settingsActivity;
                result = new RefreshSettingsBuilder(_this);
                break;
            }
            case 1: {
                final SettingsActivity _this = settingsActivity;
                PrefsStore prefsStore = new PrefsStore();
                prefsStore.prefs = _this.getApplicationContext().getSharedPreferences("link", Context.MODE_PRIVATE);
                result = prefsStore;
                break;
            }
            case 2: {
                final SettingsActivity _this = settingsActivity;
                result = new TokenStore(_this);
                break;
            }
            case 3: {
                final SettingsActivity _this = settingsActivity;
                PairingInfo pairing = _this.getPrefsStore().getPhoneSettings();
                // With no stored pairing nothing is started and the status text stays as it was.
                if (pairing != null) {
                    TextView textView = _this.syvadorStatus;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("syvadorStatus");
                        textView = null;
                    }
                    textView.setText("Asking the phone…");
                    CoroutineScope coroutineScope = _this.scope;
                    LoginFillCoroutine loginFillCoroutine = new LoginFillCoroutine(_this, pairing, null, 1);
                    CoroutineRunner.launch(coroutineScope, loginFillCoroutine);
                }
                result = Unit.INSTANCE;
                break;
            }
            case 4: {
                final SettingsActivity _this = settingsActivity;
                PairingInfo pairing = _this.getPrefsStore().getPhoneSettings();
                // With no stored pairing nothing is started and phoneResult stays as it was.
                if (pairing != null) {
                    TextView textView = _this.phoneResult;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneResult");
                        textView = null;
                    }
                    textView.setText("Asking the phone…");
                    CoroutineScope coroutineScope = _this.scope;
                    LoginFillCoroutine loginFillCoroutine = new LoginFillCoroutine(_this, pairing, null, 0);
                    CoroutineRunner.launch(coroutineScope, loginFillCoroutine);
                }
                result = Unit.INSTANCE;
                break;
            }
            default: {
                final SettingsActivity _this = settingsActivity;
                // A second call while pairingState is set does nothing, so only one pairing job
                // runs at a time.
                if (_this.pairingState == null) {
                    MonotonicClock monotonicClock = MonotonicClock.INSTANCE;
                    // PairingWaitContinuation measures its 180 s pairing deadline with this clock.
                    ValueHolder monotonicMillis = () -> monotonicClock.monotonicMillis();
                    BackoffPolicy backoff = BackoffPolicy.DEFAULT;
                    PairingState state = new PairingState();
                    state.clock = monotonicMillis;
                    state.backoff = backoff;
                    PairingClient client = new PairingClient(_this);
                    // State and client are stored before the job launches, so refreshStatus and
                    // later clicks can see them.
                    _this.pairingState = state;
                    _this.pairingClient = client;
                    TextView textView = _this.phoneResult;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneResult");
                        textView = null;
                    }
                    textView.setText("Checking the phone… Leave both pairing screens open. This watch retries automatically.");
                    _this.refreshStatus();
                    CoroutineScope coroutineScope = _this.scope;
                    ActivityTask activityTask = new ActivityTask(_this, state, client, null, 2);
                    // The job is kept on the activity so other code can reach it after launch.
                    _this.pairingJob = CoroutineRunner.launch(coroutineScope, activityTask);
                }
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
