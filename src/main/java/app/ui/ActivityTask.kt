/*
 * Runs one of two screen jobs as a suspend function of a coroutine scope, picked by kind, with
 * three untyped arguments that invoke casts back. Sign-in exchanges the redirect and saves the
 * token and account on the IO dispatcher, then updates the screen. Pairing waits on the IO
 * dispatcher, then touches the screen only while its PairingState is still the activity's current
 * one.
 */
package app.ui

import android.widget.Toast
import app.data.SyvaDorSession
import app.data.SyvaDorToken
import app.pairing.PairingState
import app.syvador.sync.FetchCoroutine
import app.syvador.sync.PairingClient
import app.syvador.sync.PairingInfo
import app.syvador.sync.SettingsStore
import app.syvador.sync.Settings
import app.syvador.sync.TokenStore
import app.torrera.signin.PairingWaitContinuation
import io.github.alnetec.torrera.ui.SettingsActivity
import io.github.alnetec.torrera.ui.SyvaDorSignInActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Screen jobs chosen by [kind]: 1 finishes a SyvaDor sign-in from the browser's redirect; 2 is the
 * settings screen's phone pairing.
 */
class ActivityTask private constructor(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) : suspend (CoroutineScope) -> Unit {

    /**
     * kind must be 1 here. Any other value sends these arguments to the pairing branch, where the
     * casts fail.
     */
    constructor(session: SyvaDorSession, redirect: String, activity: SyvaDorSignInActivity, completion: kotlin.coroutines.Continuation<*>?, kind: Int) :
        this(kind, session, redirect, activity)

    /**
     * kind must not be 1, or invoke casts the activity to SyvaDorSession and fails.
     */
    constructor(activity: SettingsActivity, state: PairingState, client: PairingClient, completion: kotlin.coroutines.Continuation<*>?, kind: Int) :
        this(kind, activity, state, client)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> finishSignIn(first as SyvaDorSession, second as String, third as SyvaDorSignInActivity)
            else -> waitForPairing(first as SettingsActivity, second as PairingState, third as PairingClient)
        }
    }
}

/** Exchanges the redirect's code, keeps the token and the account, then reports and closes. */
private suspend fun finishSignIn(session: SyvaDorSession, redirect: String, activity: SyvaDorSignInActivity) {
    runCatching {
        @Suppress("UNCHECKED_CAST")
        val exchange = FetchCoroutine(session, redirect, null) as suspend CoroutineScope.() -> SyvaDorToken
        val token = withContext(Dispatchers.IO, exchange)
        withContext(Dispatchers.IO) {
            TokenStore(activity).saveToken(token)
            val settingsStore = SettingsStore(activity)
            // Loading first gives copy the stored values to keep. The account becomes the token's
            // subject, or an empty string when it has none.
            val current = settingsStore.load()
            // Mask: every field is kept but syvadorAccount (bit 1024).
            settingsStore.save(
                Settings.copy(current, null, null, null, null, null, false, null, null, null, null, token.subject() ?: "",
                    null, null, false, null, null, null, 2097151 and 1024.inv()),
            )
        }
    }.onSuccess {
        // These screen updates run only after both IO steps succeed. A failure in either step
        // leaves the pending entry in place and shows the message instead.
        activity.getSignInPrefs().edit().remove("pending").apply()
        activity.statusView.text = "Signed in to SyvaDor."
        Toast.makeText(activity, "Signed in to SyvaDor", Toast.LENGTH_LONG).show()
        activity.finish()
    }.onFailure { failure ->
        activity.statusView.text = failure.message ?: "SyvaDor sign-in failed"
    }
}

/**
 * Waits off the main thread for the phone to pair, then shows the code to compare; a run that was
 * stopped (a newer pairingState) leaves the screen alone.
 */
private suspend fun waitForPairing(activity: SettingsActivity, state: PairingState, client: PairingClient) {
    try {
        @Suppress("UNCHECKED_CAST")
        val wait = PairingWaitContinuation(state, activity, client, null) as suspend CoroutineScope.() -> Pair<PairingInfo, String>
        // withContext suspends until the wait returns the phone's details and the code to compare,
        // or it rethrows the wait's failure here.
        val (info, code) = withContext(Dispatchers.IO, wait)
        if (activity.pairingState === state) {
            activity.pendingPairing = info
            activity.phoneResult.text = "Code $code from ${info.phoneName}. Tap Confirm if the phone shows the same code, else Decline."
        }
    } catch (e: CancellationException) {
        // Cancel has already written "Pairing cancelled."
    } catch (e: Throwable) {
        if (activity.pairingState === state) {
            activity.phoneResult.text = "⚠ ${e.message}"
        }
    } finally {
        // Clearing happens only for the current run, so a stale run cannot wipe the client and
        // state of the run that replaced it. This step runs after success, failure and
        // cancellation alike.
        if (activity.pairingState === state) {
            activity.pairingState = null
            activity.pairingClient = null
            activity.refreshStatus()
        }
    }
}
