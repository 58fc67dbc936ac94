/*
 * Reads the content of a JSON primitive by key, and readDouble parses that content as a double. A
 * missing key, a non-primitive value or a JSON null gives null.
 */
package app.data;

import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class ValueReaders {

    public static final Double readDouble(JsonObject json, String key) {
        String readString = readString(json, key);
        if (readString != null) {
            // For example, both the string "12.5" and the number 12.5 give 12.5, while "abc" gives
            // null instead of throwing.
            return StringsKt.toDoubleOrNull(readString);
        }
        return null;
    }

    public static final String readString(JsonObject json, String key) {
        JsonPrimitive primitive;
        Object value = json.get(key);
        if (value instanceof JsonPrimitive) {
            primitive = (JsonPrimitive) value;
        } else {
            primitive = null;
        }
        if (primitive != null) {
            return JsonElementKt.getContentOrNull(primitive);
        }
        return null;
    }
}
