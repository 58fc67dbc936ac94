/*
 * Runs one of two suspend bodies chosen by mode. Mode 0 refreshes the repository's main source and
 * each additional source, then returns a snapshot. Mode 1 checks a SyvaDor sign-in redirect and
 * trades its code for a token. combine builds a fresh instance through create and resumes it with
 * Unit, and invokeSuspend dispatches on mode. The refresh keeps its state in the repository's
 * preferences in this order: account reset, failure log, stale additional-source keys, extra
 * errors and finally fetchedAt.
 */
package app.syvador.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import app.glucose.Conversion;

import app.internal.Internal;

import java.io.IOException;
import java.lang.invoke.VarHandle;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.coroutines.Continuation;

import app.coroutines.SuspendBlock;

import kotlinx.coroutines.CoroutineScope;

import app.data.SyvaDorSession;
import app.data.SyvaDorToken;
import app.data.DataSourceConfig;
import app.data.CloudSync;
import app.data.ConnectionException;
import app.data.ErrorClassifier;
import app.data.FailureKind;
import app.data.FailureRecord;
import app.data.HttpClient;
import app.data.HttpRequest;
import app.data.HttpResponse;

import app.torrera.signin.SharedUtils;

import app.tile.api.Combiner;

import app.tile.layout.ProtoUtils;

import app.support.Formatters;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.Result;

import collections.StringJoiner;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

/** Refreshes the main and additional sources, or exchanges a SyvaDor sign-in code for a token. */
public final class FetchCoroutine extends SuspendBlock implements Combiner {
    // 0: refresh of the repository; 1: exchange of the sign-in code.
    public final int mode;
    /**
     * Mode 1 holds the SyvaDor session here; mode 0 gets the scope value from create, and the
     * refresh never reads it.
     */
    public Object subject;
    /**
     * Mode 0 holds the Repository, mode 1 the redirect URI string.
     */
    public final Object input;

    public FetchCoroutine(SyvaDorSession session, String redirect, Continuation completion) {
        super(completion);
        this.mode = 1;
        this.subject = session;
        this.input = redirect;
    }

    /**
     * subject stays unset until create assigns the scope value.
     */
    public FetchCoroutine(Repository repository, Continuation completion) {
        super(completion);
        this.mode = 0;
        this.input = repository;
    }

    @Override
    public Object combine(Object scope, Object completion) {
        // Each call starts a fresh copy made by create and resumes it with Unit.
        return ((FetchCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        switch (mode) {
            case 0: {
                // A new instance is needed per run, so the repository is carried over and the
                // scope is stored as subject.
                FetchCoroutine fetchCoroutine = new FetchCoroutine((Repository) this.input, completion);
                fetchCoroutine.subject = value;
                return fetchCoroutine;
            }
            default:
                // The session and redirect are reused unchanged; the scope value is dropped.
                return new FetchCoroutine((SyvaDorSession) this.subject, (String) this.input, completion);
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        try {
            switch (mode) {
                case 0:
                    return refresh(result);
                default:
                    return exchangeCode(result);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the URI, decoding and HTTP steps pass through unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    private Object refresh(Object result) {
        // A failed resume value is rethrown before any work starts.
        SharedUtils.throwIfFailure(result);
        Repository repository = (Repository) this.input;
        SharedPreferences prefs = repository.prefs;
        Settings settings = repository.settingsLoader.load();
        SourceType source = settings.source;
        Context context = repository.context;
        // Pairing data lives in the separate "link" preferences file and is built only when a key
        // was stored.
        SharedPreferences linkPrefs = context.getApplicationContext().getSharedPreferences("link", Context.MODE_PRIVATE);
        String storedKey = linkPrefs.getString("key", null);
        PairingInfo pairing;
        if (storedKey == null) {
            pairing = null;
        } else {
            // Missing fields default to empty strings; a key that is not valid Base64 makes the
            // decoder throw IllegalArgumentException out of the refresh.
            String phoneId = linkPrefs.getString("phoneId", "");
            String phoneName = linkPrefs.getString("phoneName", "");
            String address = linkPrefs.getString("address", "");
            byte[] key = Base64.getDecoder().decode(storedKey);
            pairing = new PairingInfo(phoneId, phoneName, address, key);
        }
        // A pairing made with a phone other than settings.phoneId is discarded, so the setup check
        // and primary refresh see no pairing.
        if (pairing == null || !pairing.phoneId.equals(settings.phoneId)) {
            pairing = null;
        }
        // A non-null result names what is missing and is recorded in place of a refresh.
        String missing = repository.missingSetup(settings, source, pairing);
        // When the stored account differs from the current source id, all preferences are cleared
        // before the new id is written, so values cached for another account are dropped.
        if (source != SourceType.DEMO && !Intrinsics.areEqual(prefs.getString("account", null), settings.sourceId(source))) {
            prefs.edit().clear().putString("account", settings.sourceId(source)).apply();
        }
        if (source != SourceType.DEMO) {
            if (missing != null) {
                repository.recordUpstream(missing);
            } else {
                Object value;
                try {
                    // The primary refresh is captured as a Result failure so that an error is
                    // logged and recorded instead of skipping the additional sources.
                    value = Repository.refreshPrimary(repository, settings, pairing);
                } catch (Throwable error) {
                    value = SharedUtils.failureOf(error);
                }
                if (!(value instanceof Result.Failure)) {
                    // On success the returned string becomes the upstream status.
                    repository.recordUpstream((String) value);
                }
                Throwable refreshError = Formatters.exceptionOrNull(value);
                if (refreshError != null) {
                    FailureKind failureKind = ErrorClassifier.classify(refreshError);
                    Log.w("GlucoRepo", source + " refresh failed (" + failureKind.name() + ")", refreshError);
                    // The failure's description replaces the upstream status, and a record with
                    // time, kind, network type and message is appended below.
                    repository.recordUpstream(ErrorClassifier.describe(refreshError));
                    long now = System.currentTimeMillis();
                    ConnectivityManager connection = new NetworkReader(Objects.requireNonNull(context)).manager;
                    Network defaultNetwork;
                    String networkType;
                    // Without a connectivity manager or an active network, the network field is an
                    // empty string.
                    if (connection != null && (defaultNetwork = connection.getActiveNetwork()) != null) {
                        networkType = NetworkReader.describe(connection.getNetworkCapabilities(defaultNetwork));
                    } else {
                        networkType = null;
                    }
                    String network = networkType == null ? "" : networkType;
                    String message = refreshError.getMessage();
                    if (message == null) {
                        message = "";
                    }
                    FailureRecord failureRecord = new FailureRecord(now, failureKind, network, message);
                    SharedPreferences.Editor edit = prefs.edit();
                    String stored = prefs.getString("failures", "");
                    // The log keeps only the newest 20 records, joined by ';'. For example, with
                    // 20 stored records, the new one is appended and the oldest is dropped.
                    edit.putString("failures", StringJoiner.joinToString(CollectionsKt.takeLast(CollectionsKt.plus(ErrorClassifier.parseFailures(stored != null ? stored : ""), failureRecord), 20), ";", null, null, new Conversion(17), 30)).apply();
                }
            }
        }
        if (source != SourceType.DEMO) {
            Iterable also = settings.getAlsoFromSources();
            // Each configured additional source gives a key prefix. Any stored key starting with
            // "also:" that matches none of these prefixes is stale.
            ArrayList prefixes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(also, 10));
            for (SourceType item : (Iterable<SourceType>) also) {
                prefixes.add(Repository.keyFor(settings, item));
            }
            Set livePrefixes = CollectionsKt.toSet(prefixes);
            Iterable all = prefs.getAll().keySet();
            ArrayList staleKeys = new ArrayList<>();
            keys:
            for (Object item : all) {
                String key = (String) item;
                if (key.startsWith("also:")) {
                    // With no additional sources configured, every "also:" key is stale.
                    if (!livePrefixes.isEmpty()) {
                        for (String prefix : (Set<String>) livePrefixes) {
                            // Keys of a source that is still configured are kept.
                            if (key.startsWith(prefix)) {
                                continue keys;
                            }
                        }
                    }
                    staleKeys.add(item);
                }
            }
            if (staleKeys.isEmpty()) {
                staleKeys = null;
            }
            if (staleKeys != null) {
                SharedPreferences.Editor staleEditor = prefs.edit();
                int size = staleKeys.size();
                int index = 0;
                while (index < size) {
                    Object stale = staleKeys.get(index);
                    index++;
                    staleEditor.remove((String) stale);
                }
                // All stale keys are removed in a single edit.
                staleEditor.apply();
            }
            Iterable alsoSources = settings.getAlsoFromSources();
            ArrayList errors = new ArrayList<>();
            for (SourceType extra : (Iterable<SourceType>) alsoSources) {
                // Additional sources get no pairing. A setup problem is reported as "label:
                // problem" and no fetch is tried.
                String problem = repository.missingSetup(settings, extra, null);
                String label = extra.label;
                String failure;
                if (problem != null) {
                    failure = ProtoUtils.concatThree(label, ": ", problem);
                } else {
                    Object outcome;
                    try {
                        // Writes go through a SourcePreferences bound to this source's prefix,
                        // which checks again against the latest settings before writing.
                        SourcePreferences store = new SourcePreferences();
                        store.repo = repository;
                        store.settings = settings;
                        store.source = extra;
                        store.prefix = Repository.keyFor(settings, extra);
                        VarHandle.storeStoreFence();
                        // The CloudSync flag is true only when the predictor id is exactly "onnx".
                        boolean onnx = Intrinsics.areEqual(settings.predictorId, "onnx");
                        CloudSync cloudSync = new CloudSync(store, null, onnx, 6);
                        DataSourceConfig fetcher = settings.createFetcher(extra, repository.tokenStore);
                        // A failure here is caught per source, so the remaining additional sources
                        // are still fetched.
                        CloudSync.sync(cloudSync, fetcher, settings.chartHours, 4);
                        outcome = Unit.INSTANCE;
                    } catch (Throwable error) {
                        outcome = SharedUtils.failureOf(error);
                    }
                    Throwable error = Formatters.exceptionOrNull(outcome);
                    if (error != null) {
                        Log.w("GlucoRepo", extra + " (extra) refresh failed", error);
                        failure = ProtoUtils.concatThree(label, ": ", ErrorClassifier.describe(error));
                    } else {
                        failure = null;
                    }
                }
                if (failure != null) {
                    errors.add(failure);
                }
            }
            SharedPreferences.Editor errorEditor = prefs.edit();
            String joined = StringJoiner.joinToString(errors, "\n", null, null, null, 62);
            // Messages go one per line; when every source succeeds the join is empty and putString
            // with null removes the key.
            errorEditor.putString("extraError", joined.length() != 0 ? joined : null).apply();
        }
        // fetchedAt is written on every path, including the demo source and failed refreshes.
        prefs.edit().putLong("fetchedAt", System.currentTimeMillis()).apply();
        // The snapshot is the coroutine's result.
        return repository.snapshot();
    }

    private Object exchangeCode(Object result) throws Exception {
        SharedUtils.throwIfFailure(result);
        Object token = null;
        HttpClient http = new HttpClient(null, 7);
        SyvaDorSession session = (SyvaDorSession) this.subject;
        String clientId = session.clientId;
        String redirect = (String) this.input;
        long now = System.currentTimeMillis();
        String redirectUri = session.redirect;
        // The redirect must arrive within 600000 ms of the session start. An elapsed time of
        // 600000 passes; 600001 fails, and so does a negative value from a clock set back.
        long elapsed = now - session.startedAt;
        if (0L <= elapsed && elapsed < 600001L) {
            // The part before '?' must equal the registered redirect exactly; a redirect without
            // '?' is compared whole.
            if (StringsKt.substringBefore(redirect, '?', redirect).equals(redirectUri)) {
                String rawQuery = new URI(redirect).getRawQuery();
                // Each '&' part becomes a decoded name/value pair. A part without '=' maps to an
                // empty value, and a repeated name keeps its last value. For example,
                // "code=a%2Bb&state=x" gives code "a+b" and state "x".
                Iterable parts = StringsKt.split(rawQuery == null ? "" : rawQuery, new char[]{'&'}, false, 0);
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(parts, 10));
                LinkedHashMap params = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (String part : (Iterable<String>) parts) {
                    params.put(URLDecoder.decode(StringsKt.substringBefore(part, '=', part), "UTF-8"),
                            URLDecoder.decode(StringsKt.substringAfter(part, '=', ""), "UTF-8"));
                }
                // A missing state is null, which matches only a null session state.
                if (Intrinsics.areEqual(params.get("state"), session.state)) {
                    // Any error parameter, even an empty one, ends the exchange.
                    if (params.get("error") == null) {
                        String code = (String) params.get("code");
                        // A blank code counts as missing.
                        if (code == null || StringsKt.isBlank(code)) {
                            code = null;
                        }
                        if (code != null) {
                            String tokenUrl = session.tokenUrl;
                            Map headers = Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
                            Pair[] fields = new Pair[5];
                            fields[0] = new Pair("grant_type", "authorization_code");
                            fields[1] = new Pair("client_id", clientId);
                            fields[2] = new Pair("redirect_uri", redirectUri);
                            fields[3] = new Pair("code", code);
                            fields[4] = new Pair("code_verifier", session.verifier);
                            // The five fields are joined with '&' in the order listed, each entry
                            // rendered by Conversion(8).
                            String body = StringJoiner.joinToString(MapsKt.mapOf(fields).entrySet(), "&", null, null, new Conversion(8), 30);
                            HttpRequest request = new HttpRequest("POST", tokenUrl, headers, body);
                            HttpResponse response;
                            try {
                                response = http.execute(request);
                            } catch (IOException e) {
                                // Network failures surface as ConnectionException so callers can
                                // tell them from refusals.
                                throw new ConnectionException(e);
                            }
                            int status = response.status;
                            // Any status outside 200..299 throws with the status code in the
                            // message.
                            if (200 > status || status >= 300) {
                                throw new IllegalStateException(ProtoUtils.startBuilder("SyvaDor refused the sign-in code (HTTP ", status, ")").toString());
                            }
                            JsonElement parsed = Json.Default.parseToJsonElement(response.body);
                            // A body that is not a JSON object fails here with ClassCastException.
                            JsonObject json = (JsonObject) parsed;
                            String region = session.country;
                            String accessToken = Formatters.requireString(json, "access_token");
                            String refreshToken = Formatters.requireString(json, "refresh_token");
                            // expires_in is optional; if it is absent or not numeric, the lifetime
                            // falls back to 3600 seconds.
                            String expiresIn = Formatters.optString(json, "expires_in");
                            Long seconds;
                            long lifetime;
                            if (expiresIn != null && (seconds = StringsKt.toLongOrNull(expiresIn)) != null) {
                                lifetime = seconds;
                            } else {
                                lifetime = 3600L;
                            }
                            // The expiry is absolute epoch milliseconds. For example, expires_in
                            // 3600 with now 1000000 gives 3601000.
                            token = new SyvaDorToken(region, clientId, accessToken, refreshToken, lifetime * 1000L + now);
                        } else {
                            Internal.fail("SyvaDor returned no sign-in code");
                        }
                    } else {
                        Internal.fail("SyvaDor sign-in was cancelled or refused");
                    }
                } else {
                    Internal.fail("SyvaDor sign-in does not match this request. Start again.");
                }
            } else {
                Internal.fail("Unexpected SyvaDor sign-in redirect");
            }
        } else {
            Internal.fail("SyvaDor sign-in timed out. Start again.");
        }
        // token is null unless the exchange reached the constructor above.
        return token;
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
