/*
 * Drives a browser-based SyvaDor sign-in. A pending session is kept as JSON under "pending" in
 * lazily obtained preferences and opened as a VIEW intent. The redirect comes back as intent data,
 * either at launch in onCreate or later in onNewIntent, and finishSignIn hands it with the pending
 * session to an ActivityTask on the activity's own coroutine scope. signInStarted stops a redirect
 * from being processed twice. onDestroy cancels the scope and tears down any WebView.
 */
package io.github.alnetec.torrera.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import coroutines.CoroutineRunner;
import app.torrera.signin.SyvaDorSignInClickListener;
import app.torrera.signin.SharedUtils;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;
import app.support.Formatters;
import logging.Logger;
import app.data.SyvaDorSession;
import providers.PreferencesProvider;
import kotlin.Unit;
import kotlin.Result;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScope;
import app.ui.ActivityTask;
import app.syvador.sync.UpdateContinuation;

import java.lang.invoke.VarHandle;

/** SyvaDor sign-in: opens the sign-in page in a browser and finishes with the redirect delivered to this activity. */
public final class SyvaDorSignInActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;

    public TextView statusView;
    public WebView webView;

    /**
     * The scope belongs to this instance and is cancelled in onDestroy, so work launched on it
     * does not outlive the activity.
     */
    public final CoroutineScope scope = CoroutineRunner.createScope();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Lazy preferencesLazy;
    public boolean signInStarted;

    /**
     * The provider gets its activity reference before the fence, so the lazy value never runs it
     * without that reference. Preferences are only fetched on the first getSignInPrefs call.
     */
    public SyvaDorSignInActivity() {
        PreferencesProvider provider = new PreferencesProvider(1);
        provider.activity = this;
        VarHandle.storeStoreFence();
        preferencesLazy = LazyKt.lazy(provider);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statusView = new TextView(this);
        statusView.setTextSize(14f);
        statusView.setTextColor(Color.WHITE);
        statusView.setText("Opening SyvaDor sign-in…");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 48, 24, 24);
        root.setBackgroundColor(Color.BLACK);
        root.addView(statusView);
        Button openBrowser = new Button(this);
        openBrowser.setText("Open sign-in browser");
        openBrowser.setBackgroundTintList(ColorStateList.valueOf(0xFF2A2A2A));
        openBrowser.setTextColor(Color.WHITE);
        openBrowser.setAllCaps(false);
        SyvaDorSignInClickListener openListener = new SyvaDorSignInClickListener(0);
        openListener.activity = this;
        VarHandle.storeStoreFence();
        openBrowser.setOnClickListener(openListener);
        root.addView(openBrowser);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setBackgroundTintList(ColorStateList.valueOf(0xFF1C1C1C));
        cancel.setTextColor(0xFF9AA3A8);
        cancel.setAllCaps(false);
        SyvaDorSignInClickListener cancelListener = new SyvaDorSignInClickListener(1);
        cancelListener.activity = this;
        VarHandle.storeStoreFence();
        cancel.setOnClickListener(cancelListener);
        root.addView(cancel);
        setContentView(root);

        // A launch intent that carries data is treated as the redirect itself, and the usual
        // startup below is skipped.
        if (getIntent().getData() != null) {
            finishSignIn(String.valueOf(getIntent().getData()));
            return;
        }
        SyvaDorSession session = loadPendingSignIn();
        // Without saved state or a pending session, the UpdateContinuation runs on the scope. The
        // browser is reopened only when the activity is recreated from saved state and a pending
        // session still loads.
        if (session == null || savedInstanceState == null) {
            CoroutineRunner.launch(scope, new UpdateContinuation(this, null, 1));
            return;
        } else {
            session = loadPendingSignIn();
            if (session == null) {
                return;
            }
            Logger.warn("");
            openBrowser(session);
        }
    }


    /**
     * startActivity failures, such as no app handling the VIEW intent, are caught and turned into
     * a failure result rather than crashing.
     */
    public final void openBrowser(SyvaDorSession session) {
        resetState();
        Object result;
        try {
            startActivity(
                new Intent("android.intent.action.VIEW", Uri.parse(
                    session.url
                )).addCategory("android.intent.category.BROWSABLE")
            );
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            result = SharedUtils.failureOf(t);
        }

        if (!(result instanceof Result.Failure)) {
            statusView.setText("Finish signing in in the browser.");
        }

        // Success and failure each set exactly one status message, since a result is either a
        // failure or Unit.
        Throwable error = Formatters.exceptionOrNull(result);
        if (error != null) {
            statusView.setText("No browser on this watch. Use the filled-in page, or sign in on the phone.");
        }
    }

    /**
     * Repeat calls return once signInStarted is set, so a redirect arriving through both onCreate
     * and onNewIntent starts only one task.
     */
    public final void finishSignIn(String redirectedUrl) {
        if (signInStarted) {
            return;
        }

        SyvaDorSession pending = loadPendingSignIn();
        // When nothing is pending, the flag stays false, so a later redirect can still finish once
        // a sign-in has been started.
        if (pending == null) {
            statusView.setText("Start a SyvaDor sign-in from Settings first.");
            return;
        }
        // The flag is set before the task launches, so a redirect delivered while it runs is
        // ignored.
        signInStarted = true;
        resetState();
        statusView.setText("Finishing SyvaDor sign-in…");
        CoroutineRunner.launch(scope, new ActivityTask(pending, redirectedUrl, this, null, 1));
    }

    public final void resetState() {}

    /** The status line, as UpdateContinuation.kt reads it. */
    public final TextView getStatus() {
        return statusView;
    }

    public final SharedPreferences getSignInPrefs() {
        return (SharedPreferences) this.preferencesLazy.getValue();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Redirects delivered to an already running instance arrive here; intents without data are
        // ignored.
        Uri data = intent.getData();
        if (data != null) {
            finishSignIn(data.toString());
        }
    }

    /**
     * Returns null when nothing is pending. Malformed JSON, a non-object value, any missing key or
     * a startedAt that is not a whole number also give null, because every such exception becomes
     * a failure result.
     */
    public final SyvaDorSession loadPendingSignIn() {
        Object result;
        String pending = getSignInPrefs().getString("pending", null);
        try {
            if (pending == null) {
                return null;
            }
            JsonObject json = (JsonObject) Json.Default.parseToJsonElement(pending);
            result = new SyvaDorSession(
                Formatters.requireString(json, "country"),
                    Formatters.requireString(json, "clientId"),
                    Formatters.requireString(json, "redirect"),
                    Formatters.requireString(json, "tokenUrl"),
                    Formatters.requireString(json, "verifier"),
                    Formatters.requireString(json, "state"),
                    Formatters.requireString(json, "url"),
                    Long.parseLong(Formatters.requireString(json, "startedAt")));
        } catch (Throwable t) {
            result = SharedUtils.failureOf(t);
        }

        if (result instanceof Result.Failure) {
            return null;
        }
        return (SyvaDorSession) result;
    }

    @Override
    public final void onDestroy() {
        resetState();
        // Loading is stopped before destroy, and the field is cleared so nothing uses the
        // destroyed view.
        WebView view = this.webView;
        if (view != null) {
            view.stopLoading();
            view.destroy();
        }

        this.webView = null;
        // Cancelling the scope before super.onDestroy stops sign-in work that would otherwise
        // update a destroyed activity's views.
        CoroutineRunner.cancel(scope);
        super.onDestroy();
    }
}
