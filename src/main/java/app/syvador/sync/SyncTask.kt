/*
 * Stores the current glucose forecast as a timestamped check and keeps a newest-first list of at
 * most 30 checks as one JSON string in the "predictions" preferences. invoke builds the repository
 * state off the main thread, saves a check only when the forecast has points, and writes the
 * outcome into the activity's source line. saveCheck reads the existing list through loadChecks,
 * prepends the new check and rewrites the whole list.
 */
package app.syvador.sync

import android.content.Context
import app.data.PredictedPoint
import app.data.Prediction
import app.data.PredictionCheck
import io.github.alnetec.torrera.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * "Check prediction" (MainClickListener 1 launches kind 2): stores the current forecast with its
 * time as a PredictionCheck and reports it on the main screen's source line.
 */
class SyncTask(private val activity: MainActivity, completion: Continuation<*>?, kind: Int) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Building the state may do I/O, so it runs on the IO dispatcher; the text update
        // afterwards happens back on the caller's context.
        val state = withContext(Dispatchers.IO) { Repository(activity).build() }
        val prediction = state.prediction
        activity.sourceView.text = if (prediction == null || prediction.points.isEmpty()) {
            "No forecast to store"
        } else {
            withContext(Dispatchers.IO) { saveCheck(activity, PredictionCheck(System.currentTimeMillis(), prediction)) }
            "Forecast stored. Compare it later in Prediction history."
        }
    }

    companion object {
        /** Stored checks, newest first, are kept in the "predictions" preferences. */
        const val MAX_CHECKS = 30

        @JvmStatic
        fun loadChecks(context: Context): ArrayList<PredictionCheck> {
            val text = context.getSharedPreferences("predictions", Context.MODE_PRIVATE).getString("checks", null)
                ?: return ArrayList()
            // Each element is an object with savedAt, modelId and points, and each point a
            // four-element array of time, mg/dL, lower and upper; a missing field makes !! throw,
            // and a JSON null bound becomes null through doubleOrNull.
            return Json.parseToJsonElement(text).jsonArray.mapTo(ArrayList()) { element ->
                val check = element.jsonObject
                val prediction = Prediction()
                prediction.modelId = check["modelId"]!!.jsonPrimitive.content
                prediction.points = check["points"]!!.jsonArray.mapTo(ArrayList()) {
                    val p = it.jsonArray
                    PredictedPoint(p[0].jsonPrimitive.long, p[1].jsonPrimitive.double, p[2].jsonPrimitive.doubleOrNull, p[3].jsonPrimitive.doubleOrNull)
                }
                PredictionCheck(check["savedAt"]!!.jsonPrimitive.long, prediction)
            }
        }

        @JvmStatic
        fun saveCheck(context: Context, check: PredictionCheck) {
            // The new check goes first and take drops the oldest, so with 30 stored, saving one
            // more leaves 30 with the former last entry gone.
            val checks = (listOf(check) + loadChecks(context)).take(MAX_CHECKS)
            val json = JsonArray(checks.map {
                buildJsonObject {
                    put("savedAt", it.savedAt)
                    put("modelId", it.prediction.modelId)
                    putJsonArray("points") {
                        for (point in it.prediction.points) {
                            point as PredictedPoint
                            // Element order must match the indexes loadChecks reads; null bounds
                            // are written as JSON null.
                            addJsonArray { add(point.timeMillis); add(point.mgdl); add(point.lower); add(point.upper) }
                        }
                    }
                }
            })
            // apply persists in the background, so this returns before the write reaches disk.
            context.getSharedPreferences("predictions", Context.MODE_PRIVATE).edit().putString("checks", json.toString()).apply()
        }
    }
}
