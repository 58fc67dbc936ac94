/*
 * Maps content scale modes to their wire numbers, with UNRECOGNIZED as a placeholder that has no
 * number.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.Internal.EnumLite;

/** Stand-in for the Wear ProtoLayout ContentScaleMode enum: only the values the app uses. */
public enum ContentScale implements EnumLite {
    CONTENT_SCALE_MODE_FILL_BOUNDS(3),
    UNRECOGNIZED(-1);

    private final int number;

    ContentScale(int number) {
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
     * Linear scan that skips UNRECOGNIZED, so forNumber(3) gives CONTENT_SCALE_MODE_FILL_BOUNDS
     * while forNumber(-1) or forNumber(0) gives null.
     */
    public static ContentScale forNumber(int number) {
        for (ContentScale value : values()) {
            if (value.number == number && value != UNRECOGNIZED) {
                return value;
            }
        }
        return null;
    }
}
