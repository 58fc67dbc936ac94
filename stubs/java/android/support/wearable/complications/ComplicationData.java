package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

// Stand-in for the Wear support library's wire ComplicationData (the library can't be had): what a
// complication data source sends to the watch face.
public final class ComplicationData {
    public final int type;
    public ComplicationText text;
    public ComplicationText title;
    public ComplicationText contentDescription;
    public PendingIntent tapAction;
    public Icon smallImage;

    public ComplicationData(int type) {
        this.type = type;
    }
}
