package app.data;

/**
 * Glucose alert kinds; the order is the texts' ordinal order (GlucoseAlert, AlertNotifier) and the
 * names are stored in the alert prefs.
 */
public enum AlertKind {
    URGENT_LOW,
    FALLING_LOW,
    HIGH
}
