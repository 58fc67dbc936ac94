package app.layout.proto;

import androidx.wear.protolayout.protobuf.b0_2;

/** Stand-in for the Wear ProtoLayout ImageFormat enum: only the values the app uses. */
public enum ImageFormat implements b0_2 {
    IMAGE_FORMAT_UNDEFINED(0),
    UNRECOGNIZED(-1);

    private final int number;

    ImageFormat(int number) {
        this.number = number;
    }

    @Override
    public int a() {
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
