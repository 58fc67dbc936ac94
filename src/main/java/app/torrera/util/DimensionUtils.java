/*
 * Makes layout dimensions as LayoutBuilder pieces of kind DIMENSION: one shared expanded value,
 * and dp values each built with a fingerprint tied to its number.
 */
package app.torrera.util;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.proto.DynamicFloatProp;
import app.layout.proto.ExpandedDimension;
import state.Fingerprint;

/** Stand-in for the Wear ProtoLayout DimensionBuilders: expand() and dp(). */
public abstract class DimensionUtils {
    private static final int EXPANDED = -997720604;
    private static final int DP = 756413412;

    /** Fills the parent; the other names are the same dimension. */
    public static final LayoutBuilder EXPAND = new LayoutBuilder(ExpandedDimension.getDefaultInstance(), new Fingerprint(EXPANDED), LayoutBuilder.DIMENSION);
    /**
     * The aliases hold the same object as EXPAND, so a change to its public proto or fingerprint
     * shows through all four names.
     */
    public static final LayoutBuilder EMPTY = EXPAND;
    public static final LayoutBuilder expand = EXPAND;
    public static final LayoutBuilder FILL = EXPAND;

    /** A size in dp. */
    public static LayoutBuilder dp(float dp) {
        GeneratedMessageLite.Builder value = DynamicFloatProp.newBuilder();
        value.copyOnWrite();
        DynamicFloatProp.setValue((DynamicFloatProp) value.instance, dp);
        Fingerprint fingerprint = new Fingerprint(DP);
        // The raw float bits go into the fingerprint, so 0f and -0f record different values (0 and
        // 0x80000000).
        fingerprint.add(1, Float.floatToIntBits(dp));
        return new LayoutBuilder(value.build(), fingerprint, LayoutBuilder.DIMENSION);
    }

    public static LayoutBuilder dimension(float dp) {
        return dp(dp);
    }
}
