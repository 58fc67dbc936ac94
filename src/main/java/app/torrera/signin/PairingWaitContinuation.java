package app.torrera.signin;

import app.syvador.sync.PairingClient;
import app.syvador.sync.ProxyConnector;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendBlock;
import app.data.HttpClient;
import app.data.HttpRequest;
import app.data.ProxyEndpoint;
import app.tile.api.ValueHolder;
import app.tile.api.Combiner;
import app.functions.Delayer;
import kotlin.Pair;
import app.lang.ResultHolder;
import kotlin.Unit;
import app.pairing.PairingState;
import app.tasks.PairingPrompt;
import kotlinx.coroutines.CoroutineScope;
import app.tile.internal.UiUpdateRunnable;

import io.github.alnetec.torrera.ui.SettingsActivity;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Kind 0 waits for the phone to answer during pairing; kind 1 sends a test GET request through a proxy. */
public final class PairingWaitContinuation extends SuspendBlock implements Combiner {
    /**
     * Kind 0 holds the state, activity and client. Kind 1 holds the URL and proxy in second and
     * third, with first set to the scope by create.
     */
    public final int kind;
    public final Object second;
    public final Object third;
    /**
     * Not final, because create sets it after construction for kind 1.
     */
    public Object first;

    public PairingWaitContinuation(PairingState state, SettingsActivity activity, PairingClient client, Continuation continuation) {
        super(continuation);
        this.kind = 0;
        this.first = state;
        this.second = activity;
        this.third = client;
    }

    public PairingWaitContinuation(String url, ProxyEndpoint proxyEndpoint, Continuation continuation) {
        super(continuation);
        this.kind = 1;
        this.second = url;
        this.third = proxyEndpoint;
    }

    @Override
    public final Object invokeSuspend(Object unit) {
        try {
            switch (kind) {
                case 0: {
                    SharedUtils.throwIfFailure(unit);
                    final PairingState state = (PairingState) first;
                    final SettingsActivity activity = (SettingsActivity) second;
                    final PairingClient client = (PairingClient) third;
                    ValueHolder clock = state.clock;
                    // The deadline is 180000 ms, three minutes after start, measured on
                    // state.clock.
                    long deadline = ((Number) clock.getValue()).longValue() + 180000;
                    while (!state.cancelled) {
                        long remaining = deadline - ((Number) clock.getValue()).longValue();
                        // This throw sits outside the retry catch, so a timeout ends the loop
                        // instead of retrying.
                        if (remaining <= 0) {
                            throw new IOException("Pairing timed out. Start pairing again on either device.");
                        }
                        try {
                            // Lets the IOException below be caught although the call does not declare it.
                            if (false) {
                                throw (IOException) null;
                            }
                            // Each attempt waits at most 8 s, less near the deadline. For example,
                            // 5000 ms left gives 5000.
                            long attemptTimeout = Math.min(8000L, remaining);
                            Long boxedTimeout = Long.valueOf(attemptTimeout);
                            PairingPrompt handshake = new PairingPrompt(1);
                            handshake.activity = activity;
                            Object result = client.requestPairing(null, attemptTimeout, boxedTimeout, handshake);
                            Pair pairingResult = (Pair) result;
                            // A result that arrives after cancellation is discarded.
                            if (state.cancelled) {
                                throw new CancellationException("Pairing cancelled");
                            }
                            return pairingResult;
                        } catch (IOException e) {
                            // A failure after cancellation ends the loop instead of retrying.
                            if (state.cancelled) {
                                throw new CancellationException("Pairing cancelled");
                            }
                            UiUpdateRunnable uiUpdateRunnable = new UiUpdateRunnable(1);
                            uiUpdateRunnable.activity = activity;
                            uiUpdateRunnable.state = state;
                            uiUpdateRunnable.error = e;
                            // runOnUiThread posts the error display to the UI thread.
                            activity.runOnUiThread(uiUpdateRunnable);
                            Delayer delayer = state.backoff;
                            // The remaining time is clamped to 0, and the pause is at most 2 s.
                            // For example, 1200 ms left pauses 1200, and the next pass then times
                            // out.
                            long left = deadline - ((Number) clock.getValue()).longValue();
                            if (left < 0) {
                                left = 0;
                            }
                            delayer.transform(Math.min(2000L, left));
                        }
                    }
                    // Reached only when the cancelled flag was already set before an attempt.
                    throw new CancellationException("Pairing cancelled");
                }
                default: {
                    Object respOrErr;
                    CoroutineScope coroutineScope = (CoroutineScope) first;
                    SharedUtils.throwIfFailure(unit);
                    final String url = (String) second;
                    final ProxyEndpoint proxyEndpoint = (ProxyEndpoint) third;
                    try {
                        ProxyConnector proxyConnector = new ProxyConnector(1);
                        proxyConnector.proxy = proxyEndpoint;
                        HttpClient httpClient = new HttpClient(5000, 5000, proxyConnector);
                        java.util.Map headers = MapsKt.emptyMap();
                        HttpRequest httpRequest = new HttpRequest("GET", url, headers, null);
                        // Any failure, not only an IOException, becomes a failure value inside
                        // ResultHolder, so callers read the result instead of catching.
                        respOrErr = httpClient.execute(httpRequest);
                    } catch (Throwable t) {
                        respOrErr = SharedUtils.failureOf(t);
                    }
                    ResultHolder holder = new ResultHolder();
                    holder.value = respOrErr;
                    return holder;
                }
            }
        } catch (Throwable t) {
            // Checked exceptions such as IOException leave the method undeclared.
            throw rethrow(t);
        }
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        switch (kind) {
            case 0: {
                return new PairingWaitContinuation((PairingState) first, (SettingsActivity) second, (PairingClient) third, continuation);
            }
            default: {
                PairingWaitContinuation created = new PairingWaitContinuation((String) second, (ProxyEndpoint) third, continuation);
                // Only kind 1 stores the scope in first, because kind 0 keeps its state there.
                created.first = coroutineScope;
                return created;
            }
        }
    }

    @Override
    public final Object combine(Object coroutineScope, Object continuation) {
        Object result;
        switch (kind) {
            case 0: {
                result = ((PairingWaitContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                break;
            }
            default: {
                result = ((PairingWaitContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                break;
            }
        }
        return result;
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
