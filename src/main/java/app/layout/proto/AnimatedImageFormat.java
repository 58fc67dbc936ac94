package app.layout.proto;

/** Stand-in for the Wear ProtoLayout AnimatedImageFormat enum. */
public enum AnimatedImageFormat {
    ANIMATED_IMAGE_FORMAT_UNDEFINED, ANIMATED_IMAGE_FORMAT_AVD, UNRECOGNIZED
}
