package app.syvador.sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.data.CloudSync;
import app.data.Trend;
import app.data.ErrorClassifier;
import app.data.ForecastDefaults;
import app.data.GlucoseReading;
import app.data.LinearForecaster;
import app.data.LoopStatus;
import app.data.PredictedPoint;
import app.data.Prediction;
import app.data.SyvaDorParser;
import app.tile.api.Transformer;
import format.Formatters;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * The repository: the cached state of the configured source in the private "cache" preferences,
 * read synchronously by build, and the refresh that fetches it (fetch).
 */
public final class Repository {
    /** Sources whose data carries the loop's own forecast. */
    public static final Collection loopSources = CollectionsKt.listOf(SourceType.NIGHTSCOUT, SourceType.SYVADOR);
    /** One refresh at a time across the app. */
    public static final Mutex gate = MutexKt.Mutex(false);

    public final Context context;
    public final SharedPreferences prefs;
    public final SettingsStore settingsLoader;
    public final TokenStore tokenStore;

    public Repository(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        this.settingsLoader = new SettingsStore(this.context);
        this.tokenStore = new TokenStore(this.context);
    }

    /** The cached state, without network. */
    public final GlucoseState build() {
        return snapshot();
    }

    public final GlucoseState snapshot() {
        Settings settings = settingsLoader.load();
        SourceType source = settings.source;
        // Data cached for another account is not shown, nor anything cached while demo data shows.
        boolean current = source != SourceType.DEMO && settings.sourceId(source).equals(prefs.getString("account", null));
        ArrayList readings = source == SourceType.DEMO ? demoReadings(System.currentTimeMillis())
            : Formatters.parseReadings(current ? prefs.getString("readings", "") : "");
        ArrayList treatments = Formatters.parseTreatments(current ? prefs.getString("treatments", "") : "");
        LoopStatus loop = Formatters.parseLoop(current ? prefs.getString("loop", "") : "");
        if (current) {
            // Extra sources add their treatments and loop status under their own key prefix.
            for (Object extra : settings.getAlsoFromSources()) {
                String prefix = keyFor(settings, (SourceType) extra);
                treatments.addAll(Formatters.parseTreatments(prefs.getString(prefix + "treatments", "")));
                LoopStatus extraLoop = Formatters.parseLoop(prefs.getString(prefix + "loop", ""));
                loop = extraLoop == null ? loop : loop == null ? extraLoop : loop.mergeWith(extraLoop);
            }
            treatments.sort((a, b) -> Long.compare(((app.data.EventMarker) a).timeMillis, ((app.data.EventMarker) b).timeMillis));
        }
        String upstream = current ? prefs.getString("upstream", null) : null;
        String extraError = current ? prefs.getString("extraError", null) : null;
        String lastError = upstream == null ? extraError : extraError == null ? upstream : upstream + "\n" + extraError;
        return new GlucoseState(settings, readings, predict(settings, readings, loop, current ? prefs.getString("forecast", "") : ""), lastError,
            prefs.getLong("fetchedAt", 0L), treatments, loop, current ? prefs.getString("relayedSource", null) : null,
            ErrorClassifier.parseFailures(prefs.getString("failures", "")), current ? prefs.getString("relayedAccount", null) : null);
    }

    /**
     * The forecast of the predictor the settings name: "linear" fits the recent readings, "loop"
     * takes the loop's own forecast, "phone" the forecast the phone relayed ("modelId|p;p").
     */
    private static Prediction predict(Settings settings, ArrayList readings, LoopStatus loop, String relayed) {
        switch (settings.predictorId) {
            case "linear":
                return ((LinearForecaster) ForecastDefaults.defaults.get(0)).predict(readings, settings.getPredictionHorizon());
            case "loop": {
                if (loop == null || loop.forecast.isEmpty() || !loopSources.contains(settings.source)) {
                    return null;
                }
                Prediction prediction = new Prediction();
                prediction.modelId = "loop";
                prediction.points = new ArrayList(loop.forecast);
                return prediction;
            }
            case "phone": {
                int bar = relayed.indexOf('|');
                if (settings.source != SourceType.PHONE || bar < 0) {
                    return null;
                }
                ArrayList points = new ArrayList();
                for (String item : relayed.substring(bar + 1).split(";")) {
                    String[] f = item.split(",", -1);
                    if (f.length == 4) {
                        points.add(new PredictedPoint(Long.parseLong(f[0]), Double.parseDouble(f[1]), f[2].isEmpty() ? null : Double.valueOf(f[2]),
                            f[3].isEmpty() ? null : Double.valueOf(f[3])));
                    }
                }
                Prediction prediction = new Prediction();
                prediction.modelId = relayed.substring(0, bar);
                prediction.points = points;
                return prediction;
            }
            default:
                return null;
        }
    }

    /**
     * A day of demo readings every five minutes up to now, a slow wave with a faster ripple on it,
     * taken from the clock so that every screen shows the same curve.
     */
    private static ArrayList demoReadings(long now) {
        ArrayList readings = new ArrayList();
        long last = now - now % 300000L;
        for (long t = last - 86400000L + 300000L; t <= last; t += 300000L) {
            double mgdl = demoValue(t);
            double rate = (mgdl - demoValue(t - 300000L)) / 5.0;
            readings.add(new GlucoseReading(t, (int) Math.round(mgdl), SyvaDorParser.trendFromRate(rate)));
        }
        return readings;
    }

    private static double demoValue(long t) {
        return 125.0 + 45.0 * Math.sin(2 * Math.PI * t / 10800000.0) + 12.0 * Math.sin(2 * Math.PI * t / 2820000.0);
    }

    /** Why the source can't be fetched yet, or null when its setup is complete. */
    public final String missingSetup(Settings settings, SourceType source, PairingInfo pairing) {
        switch (source) {
            case SHARE:
                return settings.username.trim().isEmpty() || settings.password.isEmpty() ? "Enter the Share username and password in Settings" : null;
            case NIGHTSCOUT:
                return settings.nightscoutUrl.trim().isEmpty() ? "Enter the Nightscout URL in Settings" : null;
            case SYVADOR:
                return tokenStore.loadToken() == null ? "Sign in to SyvaDor in Settings" : null;
            case PHONE:
                return pairing == null ? "Pair with the phone in Settings" : null;
            default:
                return null;
        }
    }

    /** Stores the primary source's status: null when it answered, else what went wrong. */
    public final void recordUpstream(String status) {
        prefs.edit().putString("upstream", status).apply();
    }

    /** Fetches the primary source into the cache; returns its status (null when all is well). */
    public static String refreshPrimary(Repository repo, Settings settings, PairingInfo pairing) throws Exception {
        if (settings.source == SourceType.PHONE) {
            return PairingExchange.relay(repo, pairing);
        }
        ConfigPrefsSource store = new ConfigPrefsSource();
        store.repo = repo;
        store.settings = settings;
        VarHandle.storeStoreFence();
        // A Share proxy routes the Share requests through its tunnel.
        app.data.HttpClient client = null;
        if (settings.source == SourceType.SHARE && !settings.shareProxy.trim().isEmpty()) {
            ProxyConnector connector = new ProxyConnector(1);
            connector.proxy = app.format.Formatters.parseProxy(settings.shareProxy);
            client = new app.data.HttpClient(connector, 3);
        }
        CloudSync cloudSync = new CloudSync(store, client, "onnx".equals(settings.predictorId), client == null ? 6 : 0);
        CloudSync.sync(cloudSync, settings.createFetcher(settings.source, repo.tokenStore), settings.chartHours, 12);
        return null;
    }

    /** The key prefix of an extra source: its account id, so a changed account leaves the old keys stale. */
    public static String keyFor(Settings settings, SourceType source) {
        return "also:" + settings.sourceId(source) + "|";
    }

    /** Runs the block on an editor of the cache, then applies it. */
    public final void update(Settings settings, Transformer block) {
        SharedPreferences.Editor edit = prefs.edit();
        block.transform(edit);
        edit.apply();
    }

    /**
     * The refresh, one at a time under the gate: FetchCoroutine mode 0 on the IO dispatcher.
     * Returns the new snapshot (or COROUTINE_SUSPENDED).
     */
    public final Object fetch(Continuation completion) {
        RepoContinuation frame;
        if (completion instanceof RepoContinuation && (((RepoContinuation) completion).step & Integer.MIN_VALUE) != 0) {
            frame = (RepoContinuation) completion;
            frame.step -= Integer.MIN_VALUE;
        } else {
            frame = new RepoContinuation(this, completion);
        }
        Object result = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (frame.step) {
            case 0:
                ResultKt.throwOnFailure(result);
                frame.gate = gate;
                frame.step = 1;
                if (frame.gate.lock(null, frame) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            case 2:
                try {
                    ResultKt.throwOnFailure(result);
                    return result;
                } finally {
                    frame.gate.unlock(null);
                }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            frame.step = 2;
            Object state = BuildersKt.withContext(Dispatchers.getIO(), new FetchCoroutine(this, null), frame);
            if (state == suspended) {
                return suspended;
            }
            frame.gate.unlock(null);
            return state;
        } catch (Throwable error) {
            frame.gate.unlock(null);
            throw error;
        }
    }
}
