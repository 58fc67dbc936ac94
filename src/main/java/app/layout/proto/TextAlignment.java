/*
 * Text alignment values for lite protobuf, numbered 0 to 3; UNRECOGNIZED stores -1 but getNumber
 * refuses it, calling Internal.throwIllegalArgument rather than returning a number.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.Internal.EnumLite;
import common.Internal;

public enum TextAlignment implements EnumLite {
    TEXT_ALIGN_UNDEFINED(0),
    TEXT_ALIGN_START(1),
    TEXT_ALIGN_CENTER(2),
    TEXT_ALIGN_END(3),
    UNRECOGNIZED(-1);
    
    public final int number;

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            Internal.throwIllegalArgument("Can't get the number of an unknown enum value.");
            return 0;
        }
        return this.number;
    }

    private TextAlignment(int number) {
        this.number = number;
    }
}
