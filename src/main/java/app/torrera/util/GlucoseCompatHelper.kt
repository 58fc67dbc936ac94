/*
 * Builds and serves several unrelated platform callbacks from one class, with the integer kind
 * choosing behaviour for some of them. The font path turns a list of FontInfo arrays into a
 * Typeface: each array becomes a FontFamily, the first is primary and the rest are fallbacks, and
 * the style is taken from the primary font nearest the request. The refresh path fetches glucose
 * data on the IO dispatcher, then asks complications and tiles to update, records the state, runs
 * alerts when the persisted source matches, and arms an alarm for RefreshReceiver. The companion
 * holds the refresh timing constants and sends the complication and tile update requests.
 */
package app.torrera.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.graphics.fonts.FontStyle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.alerts.AlertNotifier
import app.syvador.sync.Repository
import app.syvador.sync.SourceType
import app.syvador.sync.GlucoseState
import app.syvador.sync.SettingsStore
import app.fonts.FontInfo
import app.tile.internal.BroadcastUpdater
import app.tile.internal.TileUpdateRequester
import app.tile.internal.UpdateRequest
import environment.RobolectricDetector
import scroll.ScrollListener
import install.InstallRequest
import install.InstallResultCallback
import androidx.profileinstaller.ProfileInstaller
import io.github.alnetec.torrera.R
import io.github.alnetec.torrera.complications.GlucoseChartComplicationService
import io.github.alnetec.torrera.complications.GlucoseValueComplicationService
import io.github.alnetec.torrera.complications.LoopComplicationService
import io.github.alnetec.torrera.complications.PredictionComplicationService
import io.github.alnetec.torrera.complications.TreatmentComplicationService
import io.github.alnetec.torrera.data.RefreshReceiver
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import typeface.TypefaceFontLookup
import format.Formatters
import support.FontProvider
import support.DirectExecutor
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tile.layout.TileLayouts

/**
 * The kind value decides behaviour: 12 silences the profile installer logs, 10 gives the
 * EditTextPreference summary, and 0 and 1 give fixed toString labels. Any other kind logs profile
 * results and treats the preference as a ListPreference.
 */
class GlucoseCompatHelper(
    val kind: Int
) : ScrollListener, InstallResultCallback, ProfileInstaller.DiagnosticsCallback, Preference.SummaryProvider<Preference>, FontProvider {

    override fun onChanged(request: InstallRequest, enabled: Boolean) {
    }

    override fun onOpened(request: InstallRequest): Boolean {
        return false
    }

    /**
     * Returns null when the primary family cannot be built or when anything throws. An empty
     * schedule fails on schedule[0], and the catch below turns that into null as well. Fallback
     * arrays that load no font are skipped, so they never break the chain.
     */
    fun createTypeface(
        context: Context,
        schedule: List<Array<FontInfo>>,
        requestedStyle: Int
    ): Typeface? {
        val resolver = context.contentResolver
        try {
            val primary = buildFontFamily(schedule[0], resolver) ?: return null
            val builder = Typeface.CustomFallbackBuilder(primary)
            for (i in 1 until schedule.size) {
                buildFontFamily(schedule[i], resolver)?.let { builder.addCustomFallback(it) }
            }

            // The builder gets the style of a real font in the primary family, not the raw
            // request. For example, a BOLD request against fonts of weight 400 and 700 sets weight
            // 700.
            val selectedFont = selectFont(primary, requestedStyle)
            return builder.setStyle(selectedFont.style).build()
        } catch (e: Exception) {
            Log.w("TypefaceCompatApi29Impl", "Font load failed", e)
        }
        return null
    }

    /**
     * Maps the Typeface BOLD and ITALIC bits to weight 700 or 400 and to an italic or upright
     * slant. It then scans linearly and keeps a font only on a strictly smaller distance, so ties
     * go to the lower index. For example, a request for 700 upright scores 700 italic as 2 and 900
     * upright as 2, and the italic font wins if it comes first.
     */
    fun selectFont(family: FontFamily, requestedStyle: Int): Font {
        val weight = if ((requestedStyle and Typeface.BOLD) != 0) FontStyle.FONT_WEIGHT_BOLD else FontStyle.FONT_WEIGHT_NORMAL
        val slant = if ((requestedStyle and Typeface.ITALIC) != 0) FontStyle.FONT_SLANT_ITALIC else FontStyle.FONT_SLANT_UPRIGHT
        val requestedFontStyle = FontStyle(weight, slant)
        var selectedFont = family.getFont(0)
        var selectedDistance = styleDistance(requestedFontStyle, selectedFont.style)
        for (i in 1 until family.size) {
            val candidate = family.getFont(i)
            val distance = styleDistance(requestedFontStyle, candidate.style)
            if (distance < selectedDistance) {
                selectedDistance = distance
                selectedFont = candidate
            }
        }
        return selectedFont
    }

    /**
     * A slant mismatch costs 2 and each whole 100 of weight difference costs 1. Integer division
     * truncates, so 650 against 700 costs 0. A slant mismatch therefore equals a 200-weight gap
     * and outweighs a 100-weight gap.
     */
    fun styleDistance(requested: FontStyle, available: FontStyle): Int {
        val slantPenalty = if (requested.slant == available.slant) 0 else 2
        val weightDelta = kotlin.math.abs(requested.weight - available.weight)
        return slantPenalty + weightDelta / 100
    }

    /**
     * The first font that loads seeds the builder, and later ones are added. Fonts that fail to
     * load are dropped. An empty array, or one where no font loads, gives null. Adding a second
     * font of the same style makes the platform builder throw, and createTypeface's catch turns
     * that into a null Typeface.
     */
    fun buildFontFamily(fonts: Array<FontInfo>, resolver: ContentResolver): FontFamily? {
        var builder: FontFamily.Builder? = null
        for (font in fonts) {
            val fontObj = buildFontLowApi(font, resolver)
            if (fontObj != null) {
                if (builder == null) {
                    builder = FontFamily.Builder(fontObj)
                } else {
                    builder.addFont(fontObj)
                }
            }
        }
        return builder?.build()
    }

    /**
     * A "systemfont" URI names an installed family through its authority. Any other URI is opened
     * read-only through the ContentResolver. Each path yields one Font or null.
     */
    private fun buildFontLowApi(font: FontInfo, resolver: ContentResolver): Font? {
        return if (font.uri.scheme == "systemfont") {
            val typefaceNameFromFontInfo = font.uri.authority.takeIf { font.uri.scheme == "systemfont" }
            if (typefaceNameFromFontInfo != null) {
                val namedTypeface = Typeface.create(typefaceNameFromFontInfo, Typeface.NORMAL)
                val defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                // A result equal to the default typeface counts as no match. That way an unknown
                // family name gives null instead of silently becoming the default font.
                val typeface = if ((namedTypeface == null) ||
                    (namedTypeface == defaultTypeface)
                ) {
                    null
                } else {
                    namedTypeface
                }
                if (typeface != null) {
                    val baseFont =
                        TypefaceFontLookup.fontOf(typeface)
                    if (baseFont != null) {
                        // When variation settings are present, the base font is cloned through
                        // Font.Builder so the settings apply to the copy. If cloning fails with an
                        // IOException, this entry gives null and the family is built from its
                        // other fonts.
                        if (!TextUtils.isEmpty(font.variationSettings)) {
                            try {
                                val builder =
                                    Font.Builder(baseFont)
                                builder.setFontVariationSettings(font.variationSettings)
                                builder.build()
                            } catch (e: IOException) {
                                Log.e(
                                    "TypefaceCompatApi31Impl",
                                    "Failed to clone Font instance. Fall back to provider font."
                                )
                                null
                            }
                        } else {
                            baseFont
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            // Weight, slant and TTC index come from the FontInfo, not from the file itself. The
            // use block closes the descriptor after the block returns. A null descriptor gives
            // null, and an IOException is logged and also gives null. Other exceptions reach
            // createTypeface's catch.
            try {
                resolver.openFileDescriptor(font.uri, "r", null).use { descriptor ->
                    if (descriptor != null) {
                        val builder = Font.Builder(descriptor)
                            .setWeight(font.weight)
                            .setSlant(if (font.italic) FontStyle.FONT_SLANT_ITALIC else FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(font.ttcIndex)
                        if (!TextUtils.isEmpty(font.variationSettings)) {
                            builder.setFontVariationSettings(font.variationSettings)
                        }
                        builder.build()
                    } else {
                        null
                    }
                }
            } catch (e: IOException) {
                Log.w("TypefaceCompatApi29Impl", "Font load failed", e)
                null
            }
        }
    }

    /**
     * For every kind except 12, the same fixed message is logged on each call, since the callback
     * carries no detail.
     */
    override fun onDiagnosticReceived() {
        // Kind 12 logs nothing here or in onResultReceived.
        when (kind) {
            12 -> {
            }
            else -> {
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
            }
        }
    }

    override fun onResultReceived(resultCode: Int, extra: Any?) {
        when (kind) {
            12 -> {
            }
            else -> {
                // Codes outside the listed constants, such as 9, are logged with an empty message.
                val msg = when (resultCode) {
                    RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
                    RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
                    RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
                    RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
                    RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
                    RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
                    RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                // Only codes 6 to 8 are logged as errors, and for them extra is passed as the
                // throwable. Every other code goes to the debug log and extra is ignored.
                if ((resultCode == RESULT_BASELINE_PROFILE_NOT_FOUND) ||
                    (resultCode == RESULT_IO_EXCEPTION) ||
                    (resultCode == RESULT_PARSE_EXCEPTION)
                ) {
                    Log.e("ProfileInstaller", msg, extra as Throwable?)
                } else {
                    Log.d("ProfileInstaller", msg)
                }
            }
        }
    }

    override fun onScrollLimit(position: Int, max: Int, offset: Int, clipped: Boolean) {
        // intentionally empty
    }

    override fun onScrollProgress(
        surfaceWidth: Int, surfaceHeight: Int, totalPixels: Int, scrollPosition: Int) {
        // intentionally empty
    }

    private fun clearState() {
        // intentionally empty
    }

    private fun notifyState(i: Int, obj: Any?) {
        // intentionally empty
    }

    /**
     * Kinds other than 0 and 1 fall back to the default Object form of class name and hash.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> "PendingIntentAction"
            1 -> "PlatformTimeSource"
            else -> super.toString()
        }
    }

    /**
     * Shows the current text or the selected entry. When that value is null or empty, it shows the
     * not_set string instead.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        return when (kind) {
            10 -> { // EditTextPreference
                val editTextPref = preference as EditTextPreference
                if (TextUtils.isEmpty(editTextPref.text)) editTextPref.context.getString(R.string.not_set) else editTextPref.text
            }
            else -> { // ListPreference
                val listPref = preference as ListPreference
                if (TextUtils.isEmpty(listPref.entry)) listPref.context.getString(R.string.not_set) else listPref.entry
            }
        }
    }

    /**
     * The order of steps is fixed: fetch, request surface updates, record, evaluate alerts, then
     * arm the next alarm. The alarm is armed even when alert evaluation fails, because that
     * failure is caught and only logged.
     */
    suspend fun scheduleNextRefresh(
        context: Context
    ): GlucoseState {
        // The refresh and its lock live on the IO threads, whatever thread asked for it.
        val state = withContext(Dispatchers.IO) { Repository(context).fetch() } as GlucoseState
        requestComplicationUpdates(context)
        Formatters.record(context, state)
        val settings = state.settings
        val demo = settings.source == SourceType.DEMO
        val manualSettings = SettingsStore(context).load()
        // Alerts run only when the source id in SettingsStore equals the id of the source just
        // fetched. When they differ, this cycle skips warnings but still reschedules.
        val samePersistedSource = manualSettings.sourceId(manualSettings.source) == settings.sourceId(settings.source)
        if (samePersistedSource) {
            runCatching {
                // The alert key joins the source id and the relayed account with a colon, so
                // source "abc" with no relayed account gives "abc:".
                val sourceId = settings.sourceId(settings.source) + ":" + (state.relayedAccount ?: "")
                AlertNotifier.INSTANCE.sendAlert(
                    context,
                    sourceId,
                    settings.source == SourceType.DEMO || state.relayedSource?.startsWith("Demo") == true,
                    state.readings,
                    state.prediction
                )
            }.onFailure { error ->
                Log.w("GlucoRefresh", "Could not evaluate glucose warnings", error)
            }
        }
        val now = System.currentTimeMillis()
        val newest = state.latestReading()?.timeMillis
        // Demo data, or a state with no reading, waits a flat 300 s. Otherwise the target is 320 s
        // after the newest reading. If that reading is 100 s old, remaining is 220000 and the wait
        // is 220 s. If it is 290 s old, remaining is exactly 30000, which is not above 30 s, and
        // the reading is younger than 20 minutes, so the wait is 60 s. If it is 30 minutes old,
        // the wait is 300 s. A reading stamped in the future is capped at 320 s.
        val delay = if (demo || newest == null) {
            REFRESH_INTERVAL_MS
        } else {
            val remaining = newest + REFRESH_INTERVAL_MS + REFRESH_GRACE_MS - now
            when {
                remaining > 30_000L -> remaining.coerceAtMost(REFRESH_INTERVAL_MS + REFRESH_GRACE_MS)
                now - newest < REFRESH_OVERDUE_RETRY_MS -> 60_000L
                else -> REFRESH_INTERVAL_MS
            }
        }
        // Throws if the AlarmManager service is unavailable.
        val alarmManager = context.getSystemService(AlarmManager::class.java)!!
        // Request code 0 with the same receiver intent gives the same PendingIntent on every call.
        // Each new alarm therefore replaces the previous one instead of stacking.
        val intent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, RefreshReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The delay was worked out on the wall clock, but it is applied to elapsed realtime so the
        // alarm type matches. Wall-clock changes then cannot move the trigger.
        val triggerAt = SystemClock.elapsedRealtime() + delay
        val canExact = alarmManager.canScheduleExactAlarms()
        if (canExact) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAt,
                intent
            )
        } else {
            // Exact alarms are not permitted: fall back to an inexact
            // alarm that may still fire while idle.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAt,
                intent
            )
        }
        // Integer division truncates the logged seconds, so a wait of 59999 ms logs as 59s.
        Log.d("GlucoRefresh", "next refresh in ${delay / 1_000}s (exact=$canExact)")
        return state
    }

    companion object {
        /**
         * The refresh interval is 5 minutes, the grace after a reading's expected successor is 20
         * seconds, and a reading older than 20 minutes stops the 60-second retry.
         */
        const val REFRESH_INTERVAL_MS = 5 * 60_000L
        const val REFRESH_GRACE_MS = 20_000L
        const val REFRESH_OVERDUE_RETRY_MS = 20 * 60_000L

        private const val RESULT_INSTALL_SUCCESS = 1
        private const val RESULT_ALREADY_INSTALLED = 2
        private const val RESULT_UNSUPPORTED_ART_VERSION = 3
        private const val RESULT_NOT_WRITABLE = 4
        private const val RESULT_DESIRED_FORMAT_UNSUPPORTED = 5
        private const val RESULT_BASELINE_PROFILE_NOT_FOUND = 6
        private const val RESULT_IO_EXCEPTION = 7
        private const val RESULT_PARSE_EXCEPTION = 8
        private const val RESULT_INSTALL_SKIP_FILE_SUCCESS = 10
        private const val RESULT_DELETE_SKIP_FILE_SUCCESS = 11

        @JvmField
        var primaryInstance: GlucoseCompatHelper? = null

        @JvmField
        var secondaryInstance: GlucoseCompatHelper? = null

        /**
         * Sends one explicit broadcast per complication service, carrying the service component,
         * to the wearable app package. It then pushes an update for every tile service through two
         * updaters.
         */
        @JvmStatic
        fun requestComplicationUpdates(context: Context) {
            listOf(
                GlucoseValueComplicationService::class.java,
                GlucoseChartComplicationService::class.java,
                PredictionComplicationService::class.java,
                LoopComplicationService::class.java,
                TreatmentComplicationService::class.java
            ).forEach { cls ->
                val component = ComponentName(context, cls)
                // setPackage limits delivery to that single package. The attached PendingIntent is
                // immutable and wraps an intent with an empty action.
                Intent("android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL").apply {
                    setPackage("com.google.android.wearable.app")
                    putExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT", component)
                    putExtra(
                        "android.support.wearable.complications.EXTRA_PENDING_INTENT",
                        PendingIntent.getActivity(
                            context,
                            0,
                            Intent(""),
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                }.also(context::sendBroadcast)
            }
            TileLayouts.tileServices.forEach { cls ->
                val updateRequest = UpdateRequest()
                // Each tile service gets its own lock, pending flag and service set, so no two
                // requests share state.
                updateRequest.lock = Any()
                updateRequest.updatePending = false
                updateRequest.pendingServices = HashSet()
                updateRequest.context = context
                // The result is cached in RobolectricDetector, where null means not yet checked.
                // The class lookup therefore runs once and later calls reuse the answer.
                if (RobolectricDetector.isRobolectric == null) {
                    RobolectricDetector.isRobolectric = try {
                        Class.forName("org.robolectric.Robolectric")
                        true
                    } catch (e: ClassNotFoundException) {
                        false
                    }
                }
                // Under Robolectric or instrumentation tests use DirectExecutor instead of a background thread.
                val executor: Executor = if (!RobolectricDetector.isRobolectric!!) {
                    if (RobolectricDetector.isInstrumentationTest == null) {
                        // Either the AndroidX registry or the legacy test case class counts as an
                        // instrumentation run.
                        RobolectricDetector.isInstrumentationTest = try {
                            Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                            true
                        } catch (e: ClassNotFoundException) {
                            try {
                                Class.forName("android.test.InstrumentationTestCase")
                                true
                            } catch (e1: ClassNotFoundException) {
                                false
                            }
                        }
                    }
                    if (!RobolectricDetector.isInstrumentationTest!!) {
                        // Outside tests, each tile service gets a new single-thread executor on
                        // every call.
                        Executors.newSingleThreadExecutor()
                    } else {
                        DirectExecutor()
                    }
                } else {
                    DirectExecutor()
                }
                updateRequest.executor = executor
                val broadcastUpdater = BroadcastUpdater()
                broadcastUpdater.context = context
                // Both updaters receive the same service class, and the UpdateRequest runs before
                // the broadcast updater.
                listOf<TileUpdateRequester>(
                    updateRequest,
                    broadcastUpdater
                ).forEach { updater -> updater.update(cls) }
            }
        }
    }

}
