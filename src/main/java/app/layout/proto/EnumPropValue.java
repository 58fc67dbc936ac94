/*
 * Maps font weights to their wire numbers, 400 for normal and 700 for bold; UNRECOGNIZED has no
 * usable number.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.Internal.EnumLite;

/** Stand-in for the Wear ProtoLayout FontWeight enum: only the values the app uses. */
public enum EnumPropValue implements EnumLite {
    FONT_WEIGHT_NORMAL(400), FONT_WEIGHT_BOLD(700),
    UNRECOGNIZED(-1);

    private final int number;

    EnumPropValue(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return number;
    }

    /**
     * Returns null rather than UNRECOGNIZED for an unknown number, so forNumber(500) and
     * forNumber(-1) both give null, while forNumber(700) gives FONT_WEIGHT_BOLD.
     */
    public static EnumPropValue forNumber(int number) {
        for (EnumPropValue value : values()) {
            if (value.number == number && value != UNRECOGNIZED) {
                return value;
            }
        }
        return null;
    }
}
