package app.data;

import java.util.Locale;

/** Display unit of glucose values; values are stored in mg/dL. */
public enum GlucoseUnit {
    MMOL("mmol/L"),
    MGDL("mg/dL");

    public final String label;

    GlucoseUnit(String label) {
        this.label = label;
    }

    public final String format(int mgdl) {
        return format((double) mgdl);
    }

    /** mmol/L with one decimal (126 mg/dL gives "7.0"), mg/dL as a whole number. */
    public final String format(double mgdl) {
        return this == MMOL ? String.format(Locale.ROOT, "%.1f", mgdl / 18.0) : String.valueOf(Math.round(mgdl));
    }

    /** As format, but a whole mmol/L value drops its decimal ("7" instead of "7.0"). */
    public final String formatShort(double mgdl) {
        String text = format(mgdl);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
