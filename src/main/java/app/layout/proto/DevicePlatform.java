package app.layout.proto;

/** Stand-in for the Wear ProtoLayout DevicePlatform enum. */
public enum DevicePlatform {
    DEVICE_PLATFORM_UNDEFINED, DEVICE_PLATFORM_WEAR_OS, UNRECOGNIZED
}
