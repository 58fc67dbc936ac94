/*
 * Static helpers that turn text and JSON into domain values: a trend from a rate or from a name,
 * timestamps from JSON fields, and timed values from a plain list. readTimestamp calls
 * timestampFrom, which calls stringValue for each key and then parseTimestamp. The first key whose
 * text parses wins.
 */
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
     * Each band's upper bound is exclusive on the rising side and inclusive on the falling side.
     * For example, 2.5 gives SingleUp, 1.0 gives Flat, -1.5 gives FortyFiveDown, -3.0 gives
     * SingleDown and -3.01 gives DoubleDown. NaN fails every comparison and ends as DoubleDown.
     */
    public static Trend trendFromRate(double rate) {
        if (rate > 3.0d) {
            return Trend.DoubleUp;
        }
        if (rate > 2.0d) {
            return Trend.SingleUp;
        }
        if (rate > 1.0d) {
            return Trend.FortyFiveUp;
        }
        if (rate >= -1.0d) {
            return Trend.Flat;
        }
        if (rate >= -2.0d) {
            return Trend.FortyFiveDown;
        }
        if (rate >= -3.0d) {
            return Trend.SingleDown;
        }
        return Trend.DoubleDown;
    }

    /** Matches a trend by name ignoring case and non-alphanumerics, else by ordinal, else None. */
    public static Trend trendFromName(String name) {
        Object match;
        name.getClass();
        StringBuilder sb = new StringBuilder();
        // Dropping everything but letters and digits lets text such as "single up" or "Single_Up"
        // become "singleup" and match SingleUp.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        String stripped = sb.toString();
        Locale locale = Locale.ROOT;
        String wanted = stripped.toLowerCase(locale);
        wanted.getClass();
        EnumEntries values = Trend.entries;
        values.getClass();
        Iterator it = values.iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            String candidate = ((Trend) match).name().toLowerCase(locale);
            candidate.getClass();
            if (candidate.equals(wanted)) {
                break;
            }
        }
        Trend trend = (Trend) match;
        if (trend != null) {
            return trend;
        }
        Trend byIndex = null;
        // The fallback treats the trimmed text as an ordinal. For example, "3" picks entries[3]. A
        // negative, out-of-range or non-numeric value gives null and then None.
        Number index = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) name).toString());
        if (index != null) {
            byIndex = (Trend) CollectionsKt.getOrNull(Trend.entries, index.intValue());
        }
        if (byIndex == null) {
            return Trend.None;
        }
        return byIndex;
    }

    public static final long readTimestamp(JsonObject json, Long fallback) {
        // "timestamp" is tried before "deliverAt". When neither parses, the fallback is used, and
        // 0 when the fallback is null.
        Long found = timestampFrom(json, "timestamp", "deliverAt");
        if (found != null) {
            return found.longValue();
        }
        if (fallback != null) {
            return fallback.longValue();
        }
        return 0;
    }

    public static Long parseTimestamp(String text) {
        // Numeric text is taken as epoch milliseconds with the fraction truncated. For example,
        // "1234.9" gives 1234 and "1.5E3" gives 1500.
        Number number = StringsKt.toDoubleOrNull(text);
        if (number != null) {
            return Long.valueOf((long) number.doubleValue());
        }
        // The ISO offset format is tried first, then SyvaDorFormats.offsetFormatter. The first
        // success returns, and each failure is discarded so the next format can be tried.
        for (DateTimeFormatter dateTimeFormatter : (List<DateTimeFormatter>) CollectionsKt.listOf(new DateTimeFormatter[]{DateTimeFormatter.ISO_OFFSET_DATE_TIME, SyvaDorFormats.offsetFormatter})) {
            try {
                return Long.valueOf(OffsetDateTime.parse(text, dateTimeFormatter).toInstant().toEpochMilli());
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
        }
        Object result;
        try {
            // As a last resort, text with no offset is read as a local date-time in UTC. If that
            // also fails, the result is null.
            result = Long.valueOf(LocalDateTime.parse(text).toInstant(ZoneOffset.UTC).toEpochMilli());
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        if (result instanceof Result.Failure) {
            result = null;
        }
        return (Long) result;
    }

    /** Spreads the values five minutes apart, starting at the given time. */
    public static ArrayList readingsFromValues(long start, List values) {
        Iterable<Number> iterable = values;
        ArrayList readings = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Number value : iterable) {
            int next = i + 1;
            // A negative index only occurs after int overflow, and then the list is rejected
            // instead of producing wrong times.
            if (i >= 0) {
                double amount = value.doubleValue();
                // The index is widened to long before multiplying, so large lists don't overflow.
                // For example, start 1000 with values [5, 6] gives times 1000 and 301000.
                readings.add(new TimedValue(((long) i) * 5 * 60000 + start, amount));
                i = next;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        return readings;
    }

    public static String stringValue(JsonObject json, String key) {
        JsonPrimitive primitive = null;
        Object value = json.get(key);
        // Only a JsonPrimitive value is read. A missing key or any other kind of value gives null.
        if (value instanceof JsonPrimitive) {
            primitive = (JsonPrimitive) value;
        }
        if (primitive != null) {
            // getContentOrNull gives null for a JSON null literal and the raw text for strings and
            // numbers alike.
            return JsonElementKt.getContentOrNull(primitive);
        }
        return null;
    }

    public static Long timestampFrom(JsonObject json, String... keys) {
        // Keys are tried in the given order. A key that is present but fails to parse is skipped,
        // not treated as an error.
        for (String key : keys) {
            String text = stringValue(json, key);
            Long parsed = null;
            if (text != null) {
                parsed = parseTimestamp(text);
            }
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }
}
