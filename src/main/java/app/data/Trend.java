package app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Trend of a reading, in the order of the Share cloud's numeric trend codes 0 to 9. */
public enum Trend {
    None(""),
    DoubleUp("⇈"),
    SingleUp("↑"),
    FortyFiveUp("↗"),
    Flat("→"),
    FortyFiveDown("↘"),
    SingleDown("↓"),
    DoubleDown("⇊"),
    NotComputable("?"),
    RateOutOfRange("?");

    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    /** The arrow shown after a value. */
    public final String label;

    Trend(String label) {
        this.label = label;
    }
}
