package app.data;

import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonElementKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.text.StringsKt;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SyvaDorParser {
    /**
     * Upward bounds are exclusive and downward ones inclusive: 2.0 gives FortyFiveUp, -2.0 gives
     * FortyFiveDown and -3.5 gives DoubleDown. NaN fails every test and gives DoubleDown.
     */
    public static DisplayUnit trendFromRate(double d) {
        if (d > 3.0d) {
            return DisplayUnit.DoubleUp;
        }
        if (d > 2.0d) {
            return DisplayUnit.SingleUp;
        }
        if (d > 1.0d) {
            return DisplayUnit.FortyFiveUp;
        }
        if (d >= -1.0d) {
            return DisplayUnit.Flat;
        }
        if (d >= -2.0d) {
            return DisplayUnit.FortyFiveDown;
        }
        if (d >= -3.0d) {
            return DisplayUnit.SingleDown;
        }
        return DisplayUnit.DoubleDown;
    }

    /** Matches a trend by name ignoring case and non-alphanumerics, else by ordinal, else None. */
    public static DisplayUnit trendFromName(String str) {
        String str2 = str;
        Object match;
        str2.getClass();
        // Keeps letters and digits only, so "Double_Up" becomes "doubleup" before it is compared
        // with the lowercased names.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str2.length(); i++) {
            char charAt = str2.charAt(i);
            if (Character.isLetterOrDigit(charAt)) {
                sb.append(charAt);
            }
        }
        String sb2 = sb.toString();
        // Locale.ROOT keeps lowercasing the same on every device locale.
        Locale locale = Locale.ROOT;
        String lowerCase = sb2.toLowerCase(locale);
        lowerCase.getClass();
        EnumEntries values = DisplayUnit.entries;
        values.getClass();
        Iterator it = values.iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            String lowerCase2 = ((DisplayUnit) match).name().toLowerCase(locale);
            lowerCase2.getClass();
            if (lowerCase2.equals(lowerCase)) {
                break;
            }
        }
        DisplayUnit displayUnit = (DisplayUnit) match;
        if (displayUnit != null) {
            return displayUnit;
        }
        DisplayUnit byIndex = null;
        // The fallback reads the raw input, not the stripped form.
        Number m0 = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) str2).toString());
        if (m0 != null) {
            byIndex = (DisplayUnit) CollectionsKt.getOrNull(DisplayUnit.entries, m0.intValue());
        }
        if (byIndex == null) {
            return DisplayUnit.None;
        }
        return byIndex;
    }

    /**
     * Tries "timestamp", then "deliverAt", then the fallback. With neither key present and a null
     * fallback the result is 0.
     */
    public static final long readTimestamp(JsonObject json, Long l) {
        Long l2 = timestampFrom(json, "timestamp", "deliverAt");
        if (l2 != null) {
            return l2.longValue();
        }
        if (l != null) {
            return l.longValue();
        }
        return 0;
    }

    public static Long parseTimestamp(String str) {
        // Numeric text counts as epoch milliseconds and the fraction is truncated, so "1500.9"
        // gives 1500.
        Number k0 = StringsKt.toDoubleOrNull(str);
        if (k0 != null) {
            return Long.valueOf((long) k0.doubleValue());
        }
        // Formatters are tried in order and the first that parses wins. The parsed offset is
        // honoured.
        for (DateTimeFormatter dateTimeFormatter : (List<DateTimeFormatter>) CollectionsKt.listOf(new DateTimeFormatter[]{DateTimeFormatter.ISO_OFFSET_DATE_TIME, SyvaDorFormats.offsetFormatter})) {
            try {
                return Long.valueOf(OffsetDateTime.parse(str, dateTimeFormatter).toInstant().toEpochMilli());
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        Object result;
        try {
            // Text with no offset is taken as UTC.
            result = Long.valueOf(LocalDateTime.parse(str).toInstant(ZoneOffset.UTC).toEpochMilli());
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        if (result instanceof Result.Failure) {
            result = null;
        }
        return (Long) result;
    }

    /** Spreads the values five minutes apart, starting at the given time. */
    public static ArrayList readingsFromValues(long j, List list) {
        // Value i gets start + i × 5 minutes, e.g. the third value lands 600000 ms after the
        // start.
        Iterable<Number> iterable = list;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Number value : iterable) {
            int i2 = i + 1;
            // i turns negative only after int overflow.
            if (i >= 0) {
                double doubleValue2 = value.doubleValue();
                arrayList.add(new TimedValue(((long) i) * 5 * 60000 + j, doubleValue2));
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        return arrayList;
    }

    public static String stringValue(JsonObject json, String str) {
        JsonPrimitive x_2 = null;
        Object value = json.get(str);
        // Only a JsonPrimitive value is read. A missing key or any other kind of value gives null.
        if (value instanceof JsonPrimitive) {
            x_2 = (JsonPrimitive) value;
        }
        if (x_2 != null) {
            return JsonElementKt.getContentOrNull(x_2);
        }
        return null;
    }

    public static Long timestampFrom(JsonObject json, String... strArr) {
        // Keys are tried in order, and a key whose text fails to parse is skipped rather than
        // stopping the search. No keys or no match gives null.
        for (String str : strArr) {
            String stringValue = stringValue(json, str);
            Long parsed = null;
            if (stringValue != null) {
                parsed = parseTimestamp(stringValue);
            }
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }
}
