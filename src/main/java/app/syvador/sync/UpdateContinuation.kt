/*
 * Runs one of four suspend jobs chosen by an integer mode fixed at construction, as a function
 * object that receives a CoroutineScope. Each secondary constructor stores its first argument as
 * the target and an optional second as the extra; the completion argument is dropped. The invoke
 * method casts the target and the extra to whatever the selected branch expects, so the mode must
 * match the constructor used, or a ClassCastException follows. The receiver, main-screen and
 * settings jobs run scheduleNextRefresh, while the sign-in job starts and stores a SyvaDor session
 * before opening the browser.
 */
package app.syvador.sync

import android.content.BroadcastReceiver
import android.content.Context
import io.github.alnetec.torrera.data.RefreshReceiver
import io.github.alnetec.torrera.ui.SyvaDorSignInActivity
import io.github.alnetec.torrera.ui.MainActivity
import io.github.alnetec.torrera.ui.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.torrera.signin.SyvaDorSessionCoroutine
import logging.Logger

/**
 * The refresh jobs the screens and the alarm launch, chosen by [mode]: 0 the alarm's refresh
 * (finishing the broadcast), 1 starting a SyvaDor sign-in, 2 the main screen's refresh, 3 the
 * settings screen's "Save & test".
 */
class UpdateContinuation private constructor(
    private val mode: Int,
    private val target: Any,
    private val extra: Any?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Used with mode 0, where the PendingResult becomes the extra that the job finishes.
     */
    constructor(context: Context, result: BroadcastReceiver.PendingResult?, completion: kotlin.coroutines.Continuation<*>?, mode: Int) :
        this(mode, context, result)

    /**
     * The extra stays null here, so this fits modes 1 and 2, which read only the target.
     */
    constructor(activity: Any, completion: kotlin.coroutines.Continuation<*>?, mode: Int) : this(mode, activity, null)

    constructor(activity: SettingsActivity, settings: Settings, completion: kotlin.coroutines.Continuation<*>?, mode: Int) :
        this(mode, activity, settings)

    /**
     * Any mode other than 0, 1 or 2, negative ones included, falls to the settings branch.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> finishReceiver(target as Context, extra as BroadcastReceiver.PendingResult)
            1 -> openSyvaDorSignIn(target as SyvaDorSignInActivity)
            2 -> refreshMain(target as MainActivity)
            else -> showSettingsResult(target as SettingsActivity, extra as Settings)
        }
    }
}

private suspend fun finishReceiver(context: Context, result: BroadcastReceiver.PendingResult) {
    // The finally block finishes the broadcast even when scheduling throws, so the pending
    // receiver result is always released.
    try {
        RefreshReceiver.refreshScheduler.scheduleNextRefresh(context)
    } finally {
        result.finish()
    }
}

private suspend fun openSyvaDorSignIn(activity: SyvaDorSignInActivity) {
    // The session is started on the IO dispatcher, and any failure ends up as the status text
    // instead of propagating.
    runCatching { withContext(Dispatchers.IO) { SyvaDorSessionCoroutine.startSession(activity) } }.onSuccess { session ->
        // Persist the started session so it survives the trip through the browser
        activity.getSignInPrefs().edit()
            .putString(
                "pending",
                buildJsonObject {
                    put("country", session.country)
                    put("clientId", session.clientId)
                    put("redirect", session.redirect)
                    put("tokenUrl", session.tokenUrl)
                    put("verifier", session.verifier)
                    put("state", session.state)
                    put("url", session.url)
                    put("startedAt", session.startedAt)
                }.toString(),
            )
            .commit()
        // commit writes synchronously, so this read-back sees the session just stored; a null
        // result opens no browser.
        activity.loadPendingSignIn()?.let {
            Logger.log("")
            activity.openBrowser(it)
        }
    }.onFailure { failure ->
        activity.statusView.text = failure.message ?: "Could not open SyvaDor sign-in"
    }
}

private suspend fun refreshMain(activity: MainActivity) {
    val result = RefreshReceiver.refreshScheduler.scheduleNextRefresh(activity.applicationContext)
    activity.renderState(result)
}

private suspend fun showSettingsResult(settingsActivity: SettingsActivity, settings: Settings) {
    val unit = settings.unit
    val source = settings.source
    val result = RefreshReceiver.refreshScheduler.scheduleNextRefresh(settingsActivity.applicationContext)
    val reading = result.latestReading()
    val age = GlucoseState.minutesSinceLatestReading(result)
    // Errors win first, then a missing reading is explained per source, and only then is a Share
    // reading checked for staleness. For example, a Share reading 9 min old shows the warning,
    // while one 6 min old reaches OK.
    settingsActivity.result.text = when {
        result.lastError != null -> "⚠ ${result.lastError}"
        reading == null && source == SourceType.NIGHTSCOUT -> "Connected, but no readings in the last 24 h"
        reading == null && source == SourceType.PHONE -> "Connected, but the phone has no readings yet"
        reading == null && source == SourceType.SYVADOR -> "Connected, but SyvaDor has no sensor readings in the last 24 h"
        reading == null -> "Logged in, but no readings. Is Share on with at least one follower?"
        source == SourceType.SHARE && age != null && age >= 7 -> {
            "Share answered, but its newest reading is $age min old"
        }
        else -> {
            // Integer division floors the loop's age in minutes, so 150,000 ms shows as 2 min.
            // With no loop, the line is empty.
            val loop = result.loop?.let {
                "\nLoop reported ${(System.currentTimeMillis() - it.timeMillis) / 60_000} min ago"
            }.orEmpty()
            // An empty list adds nothing; two sources are joined as "A and B" after the label
            // text.
            val also = settings.alsoFromSources.takeUnless(List<SourceType>::isEmpty)
                ?.joinToString(" and ") { source -> source.label }
                ?.let { "\nInsulin and carbs also from $it" }
                .orEmpty()
            "OK: ${unit.format(reading.mgdl)} ${unit.label}, " +
                "${GlucoseState.minutesSinceLatestReading(result)} min ago$loop$also"
        }
    }
}
