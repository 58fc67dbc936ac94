package androidx.wear.watchface.complications.data;

// Stand-in for androidx.wear.watchface.complications.data.ComplicationData (the library can't be had):
// data of one type, numbered as the app's code numbers them (1 NO_DATA, 4 SHORT_TEXT, 5 LONG_TEXT,
// 8 SMALL_IMAGE ...), turned into the wire form the watch face receives.
public abstract class ComplicationData {
    public final int type;

    protected ComplicationData(int type) {
        this.type = type;
    }

    /** Throws when the data lacks a field its type needs. */
    public void validate() {
    }

    public android.support.wearable.complications.ComplicationData toWireData() {
        return new android.support.wearable.complications.ComplicationData(type);
    }
}
