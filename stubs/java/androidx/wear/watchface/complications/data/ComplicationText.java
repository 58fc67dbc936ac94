package androidx.wear.watchface.complications.data;

// Stand-in for androidx.wear.watchface.complications.data.ComplicationText (a PlainComplicationText
// when made from a string), with its EMPTY text: it holds the wire text it sends.
public class ComplicationText {
    public static final ComplicationText EMPTY = new ComplicationText("");

    public TextContent textContent;

    public ComplicationText() {
    }

    public ComplicationText(String text) {
        textContent = new TextContent();
        textContent.text = new android.support.wearable.complications.ComplicationText(text, null);
    }
}
