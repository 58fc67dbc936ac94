/*
 * Holds an animated image as a protobuf lite message with three fields: a format stored as an int,
 * a resource id and a start trigger message. The runtime drives the class through dynamicMethod,
 * which supplies the field layout, new instances, a ProtoBuilder, the shared default instance and
 * one lazily made parser. The getters read the fields and substitute defaults. A single default
 * instance is created and registered when the class loads.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

/** An animated image. */
public final class AnimatedImage extends GeneratedMessageLite {
    public static final int ANIMATED_IMAGE_FORMAT_FIELD_NUMBER = 1;
    public static final int RESOURCE_ID_FIELD_NUMBER = 2;
    public static final int START_TRIGGER_FIELD_NUMBER = 3;
    /**
     * Created lazily by dynamicMethod under a lock on the class. It is volatile so that any thread
     * reading it as non-null also sees the fully built parser.
     */
    private static volatile Parser PARSER;
    private static final AnimatedImage DEFAULT_INSTANCE;
    /**
     * Presence bits: bit 1 records whether the format was set, and hasAnimatedImageFormat tests
     * it.
     */
    private int bitField0_;
    private int animatedImageFormat_;
    private int resourceId_;
    private AnimationTrigger startTrigger_;

    public AnimatedImage() {
    }

    public boolean hasAnimatedImageFormat() {
        return (this.bitField0_ & 1) != 0;
    }

    public static AnimatedImage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /** Dispatches the message operation selected by {@code method}. */
    @Override
    public final Object dynamicMethod(int method) {
        // Each case answers one operation that the runtime selects by ordinal. The array in case 2
        // names the fields the runtime reads and writes, with bitField0_ first.
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"bitField0_", "animatedImageFormat_", "resourceId_", "startTrigger_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new AnimatedImage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the second read inside the lock stops two threads that
                // both saw null from each publishing a parser of its own.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AnimatedImage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser();
                        }
                    }
                }

                return parser;
            default:
                // The null return only gives this path a value so the method compiles.
                Internal.throwUnsupported();
                return null;
        }
    }

    /** Specifies the image format. */
    public AnimatedImageFormat getAnimatedImageFormat() {
        AnimatedImageFormat result = null;
        // Maps the stored number to a constant. Any other number, such as 5, falls to default,
        // leaves result null and is returned as UNRECOGNIZED, so the getter never returns null.
        switch (this.animatedImageFormat_) {
            case 0:
                result = AnimatedImageFormat.ANIMATED_IMAGE_FORMAT_UNDEFINED;
                break;
            case 1:
                result = AnimatedImageFormat.ANIMATED_IMAGE_FORMAT_AVD;
                break;
            default:
                break;
        }
        return result == null ? AnimatedImageFormat.UNRECOGNIZED : result;
    }

    public int getResourceId() {
        return this.resourceId_;
    }

    public AnimationTrigger getStartTrigger() {
        // A missing trigger reads as the AnimationTrigger default, so callers never receive null
        // here.
        return this.startTrigger_ == null ? AnimationTrigger.getDefaultInstance() : this.startTrigger_;
    }

    static {
        // The instance is assigned before registration, so the registry gets the finished object.
        DEFAULT_INSTANCE = new AnimatedImage();
        GeneratedMessageLite.registerDefaultInstance(AnimatedImage.class, DEFAULT_INSTANCE);
    }
}
