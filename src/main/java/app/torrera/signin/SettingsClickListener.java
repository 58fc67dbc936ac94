package app.torrera.signin;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.github.alnetec.torrera.ui.SyvaDorSignInActivity;
import io.github.alnetec.torrera.ui.DiagnosticsActivity;
import io.github.alnetec.torrera.ui.SettingsActivity;

import java.util.Base64;

import app.syvador.sync.Repository;
import app.syvador.sync.SourceType;
import app.syvador.sync.PairingInfo;
import app.syvador.sync.PrefsStore;
import app.syvador.sync.Settings;
import kotlin.jvm.internal.Intrinsics;
import app.data.ShareRegion;
import app.data.ProxyEndpoint;
import app.format.Formatters;
import app.lang.ResultHolder;
import coroutines.CoroutineRunner;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/** Click handlers of the settings screen; {@code action} picks which one runs. */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * The activity every action works on. Set it before the first click, because no case checks it
     * for null.
     */
    public SettingsActivity settingsActivity;
    public final int action;

    public SettingsClickListener(int action) { this.action = action; }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                final SettingsActivity activity = settingsActivity;
                // The result comes back under request code 3, so the activity's result handler
                // must match on that value.
                activity.requestPermissions(
                            new String[]{"android.permission.POST_NOTIFICATIONS"},
                            3
                );
                return;
            }
            case 1: {
                final SettingsActivity activity = settingsActivity;
                // Kind 5 reaches the provider's default branch. That branch starts pairing only
                // while no pairing state exists.
                SettingsProvider provider = new SettingsProvider(5);
                provider.settingsActivity = activity;
                activity.registerProvider(provider);
                return;
            }
            case 2: {
                final SettingsActivity activity = settingsActivity;
                activity.stopPairing();
                TextView textView = activity.phoneResult;
                // This check throws when the view was never bound, so the null assignment after it
                // never runs. The same holds for every check of this form below.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneResult");
                    textView = null;
                }
                textView.setText("Pairing cancelled.");
                activity.refreshStatus();
                return;
            }
            case 3: {
                final SettingsActivity activity = settingsActivity;
                final PairingInfo pairing = activity.pendingPairing;
                if (pairing == null) {
                    return;
                }
                String phone = pairing.phoneId;
                // The pending pairing is cleared before anything is stored, so a second click
                // returns at the null check above and the pairing is saved once.
                activity.pendingPairing = null;
                {
                    PrefsStore prefsStore = activity.getPrefsStore();
                    prefsStore.prefs.edit().putString("phoneId", phone).putString("phoneName", pairing.phoneName).putString("address", pairing.address)
                            .putString("key", Base64.getEncoder().encodeToString(pairing.key)).apply();
                    Settings before = activity.getSettingsStore().load();
                    // The loaded settings stay in before, so the source ids can be compared below.
                    Settings after = Settings.copy(before, null, null, null, null, null, false, null, null, null, null, null, null, null, false, null, null, phone, 1048575);
                    // The snapshot is rebuilt only when the pairing changed the source id, and it
                    // is rebuilt before the new settings are saved.
                    if (!after.sourceId(after.source).equals(before.sourceId(before.source))) {
                        new Repository(activity).build();
                    }
                    activity.getSettingsStore().save(after);
                    TextView textView = activity.phoneResult;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneResult");
                        textView = null;
                    }
                    textView.setText("Paired. Confirm on the phone too. Then pick Phone app above, or copy the phone's login.");
                    activity.refreshStatus();
                }
                return;
            }
            case 4: {
                final SettingsActivity activity = settingsActivity;
                // Declining drops the pending pairing without storing anything and clears the
                // message.
                activity.pendingPairing = null;
                TextView textView = activity.phoneResult;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneResult");
                    textView = null;
                }
                textView.setText("");
                activity.refreshStatus();
                return;
            }
            case 5: {
                final SettingsActivity activity = settingsActivity;
                // Kind 4 asks the phone for its login only when a pairing is stored, and shows
                // progress in phoneResult.
                SettingsProvider provider = new SettingsProvider(4);
                provider.settingsActivity = activity;
                activity.registerProvider(provider);
                return;
            }
            case 6: {
                final SettingsActivity activity = settingsActivity;
                String permission;
                // From API 36 heart rate needs the Health Connect read permission. Earlier
                // versions use BODY_SENSORS. Both are requested under code 1.
                if (Build.VERSION.SDK_INT >= 36) {
                    permission = "android.permission.health.READ_HEART_RATE";
                } else {
                    permission = "android.permission.BODY_SENSORS";
                }
                activity.requestPermissions(new String[]{permission}, 1);
                return;
            }
            case 7: {
                final SettingsActivity activity = settingsActivity;
                activity.startActivity(new Intent(activity, DiagnosticsActivity.class));
                return;
            }
            case 8: {
                final SettingsActivity activity = settingsActivity;
                RadioGroup radioGroup = activity.sourceGroup;
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("source");
                    radioGroup = null;
                }
                // The phone source's test is deferred through registerProvider, which asks for the
                // Bluetooth permission first.
                if (SourceType.valueOf(SettingsActivity.selectedValue(radioGroup)) == SourceType.PHONE) {
                    activity.registerProvider(() -> { activity.saveAndTest(); return Unit.INSTANCE; });
                } else {
                    activity.saveAndTest();
                }
                return;
            }
            case 9: {
                final SettingsActivity activity = settingsActivity;
                Object holder;
                try {
                    EditText editText = activity.shareProxy;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shareProxy");
                        editText = null;
                    }
                    // A parse error becomes a failure value, so it is shown in proxyResult below
                    // instead of being thrown.
                    holder = Formatters.parseProxy(editText.getText().toString());
                } catch (Throwable e) {
                    holder = SharedUtils.failureOf(e);
                }

                Throwable exception = ResultHolder.exceptionOrNull(holder);
                if (exception == null) {
                    ProxyEndpoint proxy = (ProxyEndpoint) holder;
                    RadioGroup regionGroup = activity.regionGroup;
                    if (regionGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("region");
                        regionGroup = null;
                    }
                    // The URL of the chosen region is the address the proxy test requests.
                    String region = ShareRegion.valueOf(SettingsActivity.selectedValue(regionGroup)).url;
                    TextView proxyResultView = activity.proxyResult;
                    if (proxyResultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("proxyResult");
                        proxyResultView = null;
                    }
                    proxyResultView.setText("Testing proxy…");

                    CoroutineScope coroutineScope = activity.scope;
                    LoginFillCoroutine loginFillCoroutine = new LoginFillCoroutine(activity, region, proxy, null);
                    CoroutineRunner.launch(coroutineScope, loginFillCoroutine);
                } else {
                    TextView proxyResultView = activity.proxyResult;
                    if (proxyResultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("proxyResult");
                        proxyResultView = null;
                    }
                    // getMessage may be null, which shows as "⚠ null".
                    proxyResultView.setText("⚠ " + (exception.getMessage()));
                }
                return;
            }
            case 10: {
                final SettingsActivity activity = settingsActivity;
                // Kind 3 asks the phone for its sign-in and shows progress in syvadorStatus.
                SettingsProvider provider = new SettingsProvider(3);
                provider.settingsActivity = activity;
                activity.registerProvider(provider);
                return;
            }
            // Every action above 10, and every negative action, lands here.
            default: {
                final SettingsActivity activity = settingsActivity;
                // country always ends up "DE", because the blank check replaces the empty start
                // value.
                String country = "";
                if (StringsKt.isBlank(country)) {
                    country = "DE";
                }
                activity.startActivity(new Intent(activity, SyvaDorSignInActivity.class).putExtra("country", country));
                return;
            }
        }
    }
}
