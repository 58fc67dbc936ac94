/*
 * One class, filled through public fields after construction, stands for the short-text, long-text
 * and small-image data, which the library splits into a class and builder each.
 */
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

// Stand-in for the androidx.wear.watchface.complications.data text and image complication data
// (ShortText, LongText, SmallImage) with their builders: fields are filled in after construction.
public final class ComplicationDataBuilder extends ComplicationData {
    public final PendingIntent tapAction;
    public final int persistencePolicy;
    public final int displayPolicy;
    public final int flags;
    public ComplicationText text;
    public ComplicationText title;
    public ComplicationText contentDescription;
    public Icon smallImage;

    public ComplicationDataBuilder(int type, PendingIntent tapAction, ComplicationText contentDescription, int persistencePolicy, int displayPolicy, int flags) {
        super(type);
        this.tapAction = tapAction;
        this.contentDescription = contentDescription;
        this.persistencePolicy = persistencePolicy;
        this.displayPolicy = displayPolicy;
        this.flags = flags;
    }

    @Override
    public void validate() {
        if (type == 8 ? smallImage == null : text == null) {
            throw new IllegalStateException((type == 8 ? "Image" : "Text") + " must be set");
        }
    }

    @Override
    public android.support.wearable.complications.ComplicationData toWireData() {
        android.support.wearable.complications.ComplicationData wire = super.toWireData();
        wire.text = wire(text);
        wire.title = wire(title);
        wire.contentDescription = wire(contentDescription);
        wire.tapAction = tapAction;
        wire.smallImage = smallImage;
        return wire;
    }

    private static android.support.wearable.complications.ComplicationText wire(ComplicationText text) {
        return text == null ? null : text.textContent.text;
    }
}
