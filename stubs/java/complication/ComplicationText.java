package complication;

// Stand-in for androidx.wear.watchface.complications.data.ComplicationText (a PlainComplicationText
// when made from a string): it holds the wire text it sends.
public class ComplicationText {
    public TextContent textContent;

    public ComplicationText() {
    }

    public ComplicationText(String text) {
        textContent = new TextContent();
        textContent.text = new android.support.wearable.complications.ComplicationText(text, null);
    }
}
