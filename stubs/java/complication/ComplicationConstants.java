package complication;

// Stand-in for androidx.wear.watchface.complications.data.ComplicationText.EMPTY.
public final class ComplicationConstants {
    public static final ComplicationText EMPTY = new ComplicationText("");
}
