/*
 * Runs one of two jobs as a suspend function of a coroutine scope. Kind 0 calls the refresh
 * scheduler's scheduleNextRefresh and returns. Any other kind needs a DiagnosticsActivity as its
 * context: the session check runs on the IO dispatcher, and its label rows and timed probes become
 * text lines. Those lines replace the activity's output, and then its run control is enabled
 * again.
 */
package sync

import android.content.Context
import app.data.Probe
import app.torrera.signin.SyvaDorSessionCoroutine
import io.github.alnetec.torrera.data.RefreshReceiver
import io.github.alnetec.torrera.ui.DiagnosticsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background jobs chosen by [kind]: 0 refreshes now (the same refresh the alarm runs); 1 runs the
 * network check of DiagnosticsActivity off the main thread and shows its rows and probes.
 */
class SyncJob(
    private val context: Context,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            RefreshReceiver.refreshScheduler.scheduleNextRefresh(context)
            return
        }
        // This cast sits outside runCatching, so a context of any other type throws here.
        val activity = context as DiagnosticsActivity
        // Any failure in the check becomes a single warning line showing the exception's message,
        // or its class name when there is no message.
        val lines = runCatching {
            @Suppress("UNCHECKED_CAST")
            val check = SyvaDorSessionCoroutine(activity, null, 1) as suspend CoroutineScope.() -> Pair<List<Pair<String, String>>, List<Probe>>
            val (rows, probes) = withContext(Dispatchers.IO, check)
            rows.map { (label, value) -> "$label: $value" } +
                probes.map { "${if (it.ok) "✓" else "✗"} ${it.step}: ${it.detail} (${it.millis} ms)" }
        }.getOrElse { listOf("⚠ ${it.message ?: it.javaClass.simpleName}") }
        // This runs back in the caller's context after withContext returns. Clearing first keeps
        // repeated runs from piling up lines.
        activity.output.removeAllViews()
        lines.forEach { activity.output.addView(activity.makeLine(it)) }
        activity.run.isEnabled = true
    }
}
