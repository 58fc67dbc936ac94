package androidx.wear.watchface.complications.data;

// Stand-in for androidx.wear.watchface.complications.data.NoDataComplicationData: "nothing to show".
public final class NoDataComplicationData extends ComplicationData {
    public NoDataComplicationData() {
        super(1);
    }
}
