/*
 * Turns the phone's answer into the value its kind selects. Kinds 0 and 28 take the raw bytes;
 * every other kind parses a JSON string, so callers must pass those a String. Fields are read with
 * optString and casts. A missing enum name or array fails with a runtime exception, while a
 * missing string field is simply left null.
 */
package app.pairing;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.data.ShareRegion;
import app.data.Trend;
import app.data.GlucoseReading;
import app.data.NightscoutApi;
import app.data.PredictedPoint;
import app.data.Prediction;
import app.link.PhoneSnapshot;
import app.syvador.sync.SourceType;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import phone.PhoneConfig;

import static app.support.Formatters.optString;

/**
 * Decoders of the phone's answers: kind 0 keeps the bytes; 28 reads them as UTF-8 text; 29 reads
 * the login config JSON ({"source", "username", "password", "region", "nightscoutUrl",
 * "nightscoutToken", "nightscoutApi"}, enums by name); 27 reads the snapshot JSON:
 * {"readings": [[time, mgdl, "Trend"]...], "treatments": [...], "loop": {...} or null (both as
 * format.Formatters writes them), "forecast": {"modelId", "points": [[time, mgdl, lower, upper]...]}
 * or null, "upstream", "relayedSource"}.
 */
public final class Transformer implements app.tile.api.Transformer {
    public final int kind;

    public Transformer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object it) {
        // Any kind other than 0, 28 or 29 takes the snapshot branch, not only 27.
        switch (kind) {
            case 0:
                return it;
            case 28:
                return new String((byte[]) it, StandardCharsets.UTF_8);
            case 29: {
                JsonObject o = (JsonObject) Json.Default.parseToJsonElement((String) it);
                PhoneConfig config = new PhoneConfig();
                // valueOf needs the exact constant name: a missing field gives null and throws
                // NullPointerException, and an unknown name throws IllegalArgumentException.
                config.source = SourceType.valueOf(optString(o, "source"));
                config.username = optString(o, "username");
                config.password = optString(o, "password");
                config.region = ShareRegion.valueOf(optString(o, "region"));
                config.nightscoutUrl = optString(o, "nightscoutUrl");
                config.nightscoutToken = optString(o, "nightscoutToken");
                config.nightscoutApi = NightscoutApi.valueOf(optString(o, "nightscoutApi"));
                return config;
            }
            default: {
                JsonObject o = (JsonObject) Json.Default.parseToJsonElement((String) it);
                PhoneSnapshot snapshot = new PhoneSnapshot();
                snapshot.readings = new ArrayList();
                for (JsonElement e : (JsonArray) o.get("readings")) {
                    JsonArray f = (JsonArray) e;
                    // Each reading is [time, mgdl, trend]. The numbers pass through number and are
                    // then cast, so 120.9 mg/dL becomes 120. The trend must be an exact Trend
                    // name.
                    snapshot.readings.add(new GlucoseReading((long) number(f.get(0)), (int) number(f.get(1)), Trend.valueOf(((JsonPrimitive) f.get(2)).getContent())));
                }
                // The treatments array is turned back into JSON text for format.Formatters;
                // without the key, o.get returns null and toString throws.
                snapshot.treatments = format.Formatters.parseTreatments(o.get("treatments").toString());
                // An absent loop, or one that is JSON null, reaches parseLoop as the empty string.
                snapshot.loop = format.Formatters.parseLoop(o.get("loop") instanceof JsonObject ? o.get("loop").toString() : "");
                // The forecast stays null unless the field is a JSON object.
                if (o.get("forecast") instanceof JsonObject) {
                    JsonObject forecast = (JsonObject) o.get("forecast");
                    snapshot.forecast = new Prediction();
                    snapshot.forecast.modelId = optString(forecast, "modelId");
                    snapshot.forecast.points = new ArrayList();
                    for (JsonElement e : (JsonArray) forecast.get("points")) {
                        JsonArray f = (JsonArray) e;
                        // A JSON null lower or upper bound becomes a null bound, while any other
                        // value goes through number.
                        snapshot.forecast.points.add(new PredictedPoint((long) number(f.get(0)), number(f.get(1)),
                            f.get(2) instanceof JsonNull ? null : number(f.get(2)), f.get(3) instanceof JsonNull ? null : number(f.get(3))));
                    }
                }
                // optString leaves these fields null when they are missing.
                snapshot.upstream = optString(o, "upstream");
                snapshot.relayedSource = optString(o, "relayedSource");
                return snapshot;
            }
        }
    }

    private static double number(JsonElement value) {
        // The text content is parsed, so a quoted number such as "120" also works, and non-numeric
        // text throws NumberFormatException.
        return Double.parseDouble(((JsonPrimitive) value).getContent());
    }
}
