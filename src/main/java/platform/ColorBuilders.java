package platform;

import app.layout.proto.ColorProp;
import app.torrera.util.LayoutBuilder;
import state.Fingerprint;

/** Stand-in for the Wear ProtoLayout library (ColorBuilders): colour props of the tile layouts. */
public final class ColorBuilders {
    private static final int COLOR_PROP = -1955659813;

    /** An ARGB colour prop with its fingerprint. */
    public static LayoutBuilder color(int argb) {
        ColorProp color = new ColorProp();
        ColorProp.setArgb(color, argb);
        Fingerprint fingerprint = new Fingerprint(COLOR_PROP);
        fingerprint.add(1, argb);
        return new LayoutBuilder(color, fingerprint, LayoutBuilder.PROP);
    }
}
