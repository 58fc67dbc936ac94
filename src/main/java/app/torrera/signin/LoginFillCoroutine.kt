/*
 * Runs one of three settings-screen jobs as a suspend function over a CoroutineScope, chosen by
 * the integer given to the private constructor. The proxy constructor always sets mode 2 and
 * stores the URL and endpoint. The phone constructor passes its caller's mode through, with the
 * pairing info as target. Each job does its network call on Dispatchers.IO through withContext.
 * Back in the caller's context, it writes results or error text into the activity's views; the
 * sign-in job also writes to the token and settings stores.
 */
package app.torrera.signin

import android.view.View
import io.github.alnetec.torrera.ui.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.SyvaDorToken
import app.data.ProxyEndpoint
import phone.PhoneConfig
import app.syvador.sync.SourceType
import app.syvador.sync.PairingInfo
import app.syvador.sync.Settings
import app.data.HttpResponse
import app.lang.ResultHolder
import kotlin.coroutines.Continuation
import sync.ReadingCache

/**
 * Settings-screen background work, chosen by [mode]:
 * 0 copies the phone's login into the form, 1 takes the SyvaDor sign-in from the phone,
 * 2 tests the proxy tunnel.
 */
class LoginFillCoroutine private constructor(
    private val mode: Int,
    private val activity: SettingsActivity,
    private val proxyUrl: String?,
    private val target: Any,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Proxy form: target holds the ProxyEndpoint and invoke handles it in its else branch.
     */
    constructor(activity: SettingsActivity, proxyUrl: String, proxy: ProxyEndpoint, completion: Continuation<*>?) :
        this(2, activity, proxyUrl, proxy)

    /**
     * Phone form: the mode is forwarded unchanged; 0 and 1 are the values invoke pairs with a
     * PairingInfo target.
     */
    constructor(activity: SettingsActivity, phone: PairingInfo, completion: Continuation<*>?, mode: Int) :
        this(mode, activity, null, phone)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val phone = target as PairingInfo
                // runCatching covers both the IO request and the cast of its result, so a network
                // error and an unexpected result type both end in the onFailure message below.
                val result = runCatching {
                    withContext(Dispatchers.IO, PairingRequestContinuation(activity, phone, null, 0) as suspend CoroutineScope.() -> Any?) as PhoneConfig
                }
                result.onSuccess { config ->
                    val source = config.source
                    // Branches on the source's ordinal, not its name: 1 fills username, password
                    // and region, 2 fills the Nightscout fields, and 0 and 3 only explain why
                    // nothing is copied.
                    when (source.ordinal) {
                        0 -> activity.phoneResult.text =
                            "The phone shows demo data, so there is no login to copy."
                        1, 2 -> {
                            if (source.ordinal == 1) {
                                activity.username.text = config.username
                                activity.password.text = config.password
                                val region = activity.regionGroup
                                // Radio buttons are found by a tag equal to the enum name.
                                // onSuccess runs outside runCatching, so any exception from this
                                // lookup propagates out of invoke.
                                region.check(region.findViewWithTag<View>(config.region.name).id)
                            } else {
                                activity.nightscoutUrl.text = config.nightscoutUrl
                                activity.nightscoutToken.text = config.nightscoutToken
                                val api = activity.nightscoutApi
                                api.check(api.findViewWithTag<View>(config.nightscoutApi.name).id)
                            }
                            // Shared by ordinals 1 and 2, so the source selector follows whichever
                            // set of fields was just filled.
                            val sourceGroup = activity.sourceGroup
                            // The phone's source name must also exist in SourceType, or valueOf
                            // throws.
                            sourceGroup.check(sourceGroup.findViewWithTag<View>(source.name).id)
                            activity.phoneResult.text = "Copied the phone's " +
                                SourceType.valueOf(source.name).label +
                                " login. Tap Save & test to use it."
                        }
                        3 -> activity.phoneResult.text =
                            "Choose Phone app to relay the combined chart, or use Get SyvaDor sign-in from phone to move its login here."
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // A null message is rendered as the text "null" after the warning sign.
                result.onFailure { activity.phoneResult.text = "⚠ ${it.message}" }
            }
            1 -> {
                val phone = target as PairingInfo
                val result = runCatching {
                    withContext(Dispatchers.IO, PairingRequestContinuation(activity, phone, null, 1) as suspend CoroutineScope.() -> Any?) as SyvaDorToken
                }
                result.onSuccess { signIn ->
                    activity.tokenStore.saveToken(signIn)
                    // A null subject becomes the empty string, which is then used both here and in
                    // the settings copy.
                    activity.syvadorToken = signIn.subject() ?: ""
                    val current = activity.settingsStore.load()
                    // current is kept so that its cache key can be compared with the one in
                    // updated.
                    val updated = Settings.copy(current, null, null, null, null, null, false, null, null, null, null, activity.syvadorToken, null, null, false, null, null, null, 2096127)
                    // A changed cache key means the stored readings belong to another account.
                    if (updated.sourceId(updated.source) != current.sourceId(current.source)) {
                        // The cache is cleared before the new settings are saved.
                        ReadingCache(activity).clear()
                    }
                    activity.settingsStore.save(updated)
                    activity.updateViews()
                    activity.syvadorStatus.text =
                        "Got the SyvaDor sign-in (${signIn.country}). Tap Save & test."
                }
                result.onFailure { activity.syvadorStatus.text = "⚠ ${it.message}" }
            }
            else -> {
                // There is no runCatching here. The job's outcome reaches the view only through
                // the holder's exception; anything that withContext itself throws leaves invoke.
                val result = withContext(
                    Dispatchers.IO,
                    PairingWaitContinuation(proxyUrl as String, target as ProxyEndpoint, null) as suspend CoroutineScope.() -> ResultHolder,
                ).value
                val view = activity.proxyResult
                // On success the value is cast to HttpResponse to read its status, so a 404 shows
                // as "HTTP 404; 404 here is expected".
                val error = ResultHolder.exceptionOrNull(result)
                // When the exception has no message, its class's simple name is shown instead, for
                // example "⚠ Proxy failed: SocketTimeoutException".
                view.text = if (error == null) {
                    "Proxy tunnel reached Dexcom (HTTP ${(result as HttpResponse).status}; 404 here is expected)"
                } else {
                    "⚠ Proxy failed: " + (error.message ?: error.javaClass.simpleName)
                }
            }
        }
    }
}
