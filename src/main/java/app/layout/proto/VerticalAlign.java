/*
 * Lists the vertical alignment values with their wire numbers and converts between numbers and
 * constants in both directions.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.Internal.EnumLite;
import common.Internal;

public enum VerticalAlign implements EnumLite {
    VERTICAL_ALIGN_UNDEFINED(0),
    VERTICAL_ALIGN_TOP(1),
    VERTICAL_ALIGN_CENTER(2),
    VERTICAL_ALIGN_BOTTOM(3),
    UNRECOGNIZED(-1);

    public final int number;

    /**
     * Returns null, not UNRECOGNIZED, for any number outside 0 to 3, including -1, so callers must
     * handle null.
     */
    public static VerticalAlign forNumber(int value) {
        switch (value) {
            case 0:
                return VERTICAL_ALIGN_UNDEFINED;
            case 1:
                return VERTICAL_ALIGN_TOP;
            case 2:
                return VERTICAL_ALIGN_CENTER;
            case 3:
                return VERTICAL_ALIGN_BOTTOM;
            default:
                return null;
        }
    }

    VerticalAlign(int value) {
        this.number = value;
    }

    @Override
    public int getNumber() {
        // UNRECOGNIZED has no real number, so instead of returning -1 it calls
        // Internal.throwIllegalArgument. The 0 only gives this path a return value.
        if (this == UNRECOGNIZED) {
            Internal.throwIllegalArgument("Can't get the number of an unknown enum value.");
            return 0;
        }

        return this.number;
    }
}
