/*
 * Maps image formats to their wire numbers; IMAGE_FORMAT_UNDEFINED is 0 and UNRECOGNIZED has none.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.Internal.EnumLite;

/** Stand-in for the Wear ProtoLayout ImageFormat enum: only the values the app uses. */
public enum ImageFormat implements EnumLite {
    IMAGE_FORMAT_UNDEFINED(0),
    UNRECOGNIZED(-1);

    private final int number;

    ImageFormat(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        // Throwing here keeps the -1 marker from being written as a real format number through
        // getNumber, for example by InlineResource.setFormat.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return number;
    }

    public static ImageFormat forNumber(int number) {
        for (ImageFormat value : values()) {
            if (value.number == number && value != UNRECOGNIZED) {
                return value;
            }
        }
        return null;
    }
}
