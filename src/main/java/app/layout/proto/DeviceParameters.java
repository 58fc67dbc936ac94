/*
 * Describes the device a layout is rendered for: screen size in dp, density, platform, shape,
 * renderer schema version, font scale and capabilities, held as a protobuf-lite message. Scalar
 * fields are plain values with no presence tracking, while bitField0_ tracks the schema version
 * (bit 1) and font scale (bit 2). The enum getters turn stored ints into enum constants, and
 * message getters substitute default instances for null. Static setters write fields directly on a
 * given instance, and dynamicMethod plus the static block connect the class to the protobuf
 * runtime.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import app.layout.common.VersionInfo;
import common.Internal;

public final class DeviceParameters extends GeneratedMessageLite {
    public static final int CAPABILITIES_FIELD_NUMBER = 8;
    public static final int DEVICE_PLATFORM_FIELD_NUMBER = 4;
    private static final DeviceParameters DEFAULT_INSTANCE;
    public static final int FONT_SCALE_FIELD_NUMBER = 7;
    private static volatile Parser PARSER = null;
    public static final int RENDERER_SCHEMA_VERSION_FIELD_NUMBER = 6;
    public static final int SCREEN_DENSITY_FIELD_NUMBER = 3;
    public static final int SCREEN_HEIGHT_DP_FIELD_NUMBER = 2;
    public static final int SCREEN_SHAPE_FIELD_NUMBER = 5;
    public static final int SCREEN_WIDTH_DP_FIELD_NUMBER = 1;
    /**
     * Bit 1 marks rendererSchemaVersion_ as set and bit 2 marks fontScale_; the other scalars have
     * no bit, so a width of 0 reads the same as an unset one.
     */
    private int bitField0_;
    private DeviceCapabilities capabilities_;
    /**
     * Kept as the raw int so values outside the known enum are held as received; getDevicePlatform
     * maps it to the enum on each read.
     */
    private int devicePlatform_;
    private float fontScale_;
    private VersionInfo rendererSchemaVersion_;
    private float screenDensity_;
    private int screenHeightDp_;
    private int screenShape_;
    private int screenWidthDp_;

    @Override // androidx.wear.protolayout.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Names must match the declared fields; bitField0_ leads, then the fields in
                // field-number order 1 to 8.
                Object[] objects = {"bitField0_", "screenWidthDp_", "screenHeightDp_", "screenDensity_", "devicePlatform_", "screenShape_", "rendererSchemaVersion_", "fontScale_", "capabilities_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new DeviceParameters();
            case 4:
                return new DeviceParametersBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Same double-checked locking as the other messages: the re-read under the lock
                // keeps a single parser even when threads race here.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceParameters.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                Internal.throwUnsupported();
                return null;
        }
    }

    public final DeviceCapabilities getCapabilities() {
        // Reads the field once into a local before the null test, and the default instance
        // replaces null.
        DeviceCapabilities alertResult = this.capabilities_;
        return alertResult == null ? DeviceCapabilities.getDefaultInstance() : alertResult;
    }

    public final DevicePlatform getDevicePlatform() {
        // Unknown numbers do not throw: 0 and 1 map to named platforms, and any other value, say
        // 3, yields UNRECOGNIZED.
        switch (this.devicePlatform_) {
            case 0:
                return DevicePlatform.DEVICE_PLATFORM_UNDEFINED;
            case 1:
                return DevicePlatform.DEVICE_PLATFORM_WEAR_OS;
            default:
                return DevicePlatform.UNRECOGNIZED;
        }
    }

    public final float getFontScale() {
        return this.fontScale_;
    }

    public final VersionInfo getSchemaVersion() {
        VersionInfo versionInfo = this.rendererSchemaVersion_;
        return versionInfo == null ? VersionInfo.getDefaultInstance() : versionInfo;
    }

    public final float getScreenDensity() {
        return this.screenDensity_;
    }

    public final int getScreenHeightDp() {
        return this.screenHeightDp_;
    }

    public final ScreenShape getScreenShape() {
        // Same pattern as the platform: 0 is undefined, 1 round, 2 rectangular, and any other
        // stored int such as 5 becomes UNRECOGNIZED.
        switch (this.screenShape_) {
            case 0:
                return ScreenShape.SCREEN_SHAPE_UNDEFINED;
            case 1:
                return ScreenShape.SCREEN_SHAPE_ROUND;
            case 2:
                return ScreenShape.SCREEN_SHAPE_RECT;
            default:
                return ScreenShape.UNRECOGNIZED;
        }
    }

    public final int getScreenWidthDp() {
        return this.screenWidthDp_;
    }

    public final boolean hasFontScale() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasSchemaVersion() {
        return (this.bitField0_ & 1) != 0;
    }

    static {
        // Created and registered at class load so the runtime can find the default instance by
        // class before any parse or builder call.
        DeviceParameters deviceParameters = new DeviceParameters();
        DEFAULT_INSTANCE = deviceParameters;
        GeneratedMessageLite.registerDefaultInstance(DeviceParameters.class, deviceParameters);
    }

    public static void setSchemaVersion(DeviceParameters deviceParameters, VersionInfo versionInfo) {
        // getClass() on a null reference throws NullPointerException, so both arguments are
        // rejected before any field is written.
        deviceParameters.getClass();
        versionInfo.getClass();
        deviceParameters.rendererSchemaVersion_ = versionInfo;
        // Sets presence bit 1 so hasSchemaVersion reports true afterwards; the font-scale bit is
        // left as it was.
        deviceParameters.bitField0_ |= 1;
    }

    public static DeviceParameters getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DeviceParametersBuilder newBuilder() {
        // createBuilder is called on the default instance and cast, relying on dynamicMethod's
        // builder case returning a DeviceParametersBuilder.
        return (DeviceParametersBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setScreenWidthDp(DeviceParameters deviceParameters, int widthDp) {
        // No presence bit is set, so only the value itself records the change; the instance is
        // modified in place.
        deviceParameters.screenWidthDp_ = widthDp;
    }

    public static void setScreenHeightDp(DeviceParameters deviceParameters, int heightDp) {
        deviceParameters.screenHeightDp_ = heightDp;
    }

    public static void setScreenDensity(DeviceParameters deviceParameters, float density) {
        deviceParameters.screenDensity_ = density;
    }
}
