package app.support;

import app.data.SyvaDorParser;
import app.data.SyvaDorToken;
import kotlin.Result;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;

/** JSON field helpers and the stored SyvaDor token's reader. */
public final class Formatters {
    private Formatters() {
    }

    /** The text of a primitive field (a string or a number), or null when it is missing or not a primitive. */
    public static String optString(JsonObject json, String key) {
        return SyvaDorParser.stringValue(json, key);
    }

    public static String requireString(JsonObject json, String key) {
        String value = optString(json, key);
        if (value == null) {
            throw new IllegalStateException("Missing " + key);
        }
        return value;
    }

    /** The token written by SyvaDorToken.toJson, or null when none is stored or it can't be read. */
    public static SyvaDorToken parseToken(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonObject json = (JsonObject) Json.Default.parseToJsonElement(text);
            return new SyvaDorToken(requireString(json, "country"), requireString(json, "client_id"), requireString(json, "access_token"),
                requireString(json, "refresh_token"), Long.parseLong(requireString(json, "expires_at")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Result.exceptionOrNull for Java: the failure's exception, else null. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
