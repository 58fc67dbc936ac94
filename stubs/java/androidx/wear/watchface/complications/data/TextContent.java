package androidx.wear.watchface.complications.data;

// Stand-in for the wire-text holder behind androidx's ComplicationText classes.
public final class TextContent {
    public android.support.wearable.complications.ComplicationText text;
}
