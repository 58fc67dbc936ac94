package app.data;

import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class ValueReaders {

    /**
     * Reads the field as text first, so a missing or non-text value returns null before any number
     * parsing.
     */
    public static final Double readDouble(JsonObject json, String str) {
        String readString = readString(json, str);
        if (readString != null) {
            return StringsKt.toDoubleOrNull(readString);
        }
        return null;
    }

    public static final String readString(JsonObject json, String str) {
        JsonPrimitive x_2;
        Object value = json.get(str);
        if (value instanceof JsonPrimitive) {
            x_2 = (JsonPrimitive) value;
        } else {
            x_2 = null;
        }
        if (x_2 != null) {
            return JsonElementKt.getContentOrNull(x_2);
        }
        return null;
    }
}
