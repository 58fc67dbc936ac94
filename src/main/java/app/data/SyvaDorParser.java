package app.data;

import c2.s_2;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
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
        c1.a_2 values = DisplayUnit.entries;
        values.getClass();
        i1.a_2 it = new i1.a_2(values);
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
        Number m0 = n1.q.m0(n1.j_2.E0(str2).toString());
        if (m0 != null) {
            byIndex = (DisplayUnit) w0.h_2.M(m0.intValue(), DisplayUnit.entries);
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
    public static final long readTimestamp(s_2 json, Long l) {
        android.support.wearable.complications.e_2 companion = SyvaDorFormats.companion;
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
        Number k0 = n1.p_2.k0(str);
        if (k0 != null) {
            return Long.valueOf((long) k0.doubleValue());
        }
        // Formatters are tried in order and the first that parses wins. The parsed offset is
        // honoured.
        for (DateTimeFormatter dateTimeFormatter : (List<DateTimeFormatter>) w0.i_2.x(new DateTimeFormatter[]{DateTimeFormatter.ISO_OFFSET_DATE_TIME, SyvaDorFormats.offsetFormatter})) {
            try {
                return Long.valueOf(OffsetDateTime.parse(str, dateTimeFormatter).toInstant().toEpochMilli());
            } catch (Throwable th) {
                u0.i_2.k(th);
            }
        }
        Object result;
        try {
            // Text with no offset is taken as UTC.
            result = Long.valueOf(LocalDateTime.parse(str).toInstant(ZoneOffset.UTC).toEpochMilli());
        } catch (Throwable th) {
            result = u0.i_2.k(th);
        }
        if (result instanceof v0.g_2) {
            result = null;
        }
        return (Long) result;
    }

    /** Spreads the values five minutes apart, starting at the given time. */
    public static ArrayList readingsFromValues(long j, List list) {
        // Value i gets start + i × 5 minutes, e.g. the third value lands 600000 ms after the
        // start.
        Iterable<Number> iterable = list;
        ArrayList arrayList = new ArrayList(w0.j_2.C(iterable, 10));
        int i = 0;
        for (Number value : iterable) {
            int i2 = i + 1;
            // i turns negative only after int overflow.
            if (i >= 0) {
                double doubleValue2 = value.doubleValue();
                arrayList.add(new TimedValue(((long) i) * 5 * 60000 + j, doubleValue2));
                i = i2;
            } else {
                w0.i_2.B();
                throw null;
            }
        }
        return arrayList;
    }

    public static String stringValue(s_2 json, String str) {
        c2.x_2 x_2 = null;
        Object value = json.get(str);
        // Only a c2.x_2 value is read. A missing key or any other kind of value gives null.
        if (value instanceof c2.x_2) {
            x_2 = (c2.x_2) value;
        }
        if (x_2 != null) {
            return c2.i_2.b(x_2);
        }
        return null;
    }

    public static Long timestampFrom(s_2 json, String... strArr) {
        // Keys are tried in order, and a key whose text fails to parse is skipped rather than
        // stopping the search. No keys or no match gives null.
        for (String str : strArr) {
            android.support.wearable.complications.e_2 companion = SyvaDorFormats.companion;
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
