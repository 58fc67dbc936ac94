package complication;

// Stand-in for androidx.wear.watchface.complications.data.NoDataComplicationData: "nothing to show".
public final class NoDataComplication extends ComplicationData {
    public NoDataComplication() {
        super(1);
    }
}
