/*
 * Describes an image source as a protobuf-lite message with eight alternative references: Android
 * resource by id or by name, inline data, HTTP, content URI, and animated, seekable-animated and
 * Lottie resources by id. Each is a nullable message field with its own bit in bitField0_, so
 * several can be set at once. The has methods read those bits, the getters swap null for the
 * type's default instance, and the static setters store a value and set its bit after
 * null-checking both arguments. dynamicMethod and the static block register the class with the
 * protobuf runtime.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

public final class ImageResource extends GeneratedMessageLite {
    public static final int ANDROID_ANIMATED_RESOURCE_BY_RES_ID_FIELD_NUMBER = 6;
    public static final int ANDROID_CONTENT_URI_FIELD_NUMBER = 5;
    public static final int ANDROID_LOTTIE_RESOURCE_BY_RES_ID_FIELD_NUMBER = 8;
    public static final int ANDROID_RESOURCE_BY_NAME_FIELD_NUMBER = 3;
    public static final int ANDROID_RESOURCE_BY_RES_ID_FIELD_NUMBER = 1;
    public static final int ANDROID_SEEKABLE_ANIMATED_RESOURCE_BY_RES_ID_FIELD_NUMBER = 7;
    private static final ImageResource DEFAULT_INSTANCE;
    public static final int HTTP_RESOURCE_FIELD_NUMBER = 4;
    public static final int INLINE_RESOURCE_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    private AnimatedImage androidAnimatedResourceByResId_;
    private AndroidContentUri androidContentUri_;
    private AndroidLottieResourceByResId androidLottieResourceByResId_;
    private AndroidResourceByName androidResourceByName_;
    private AndroidResourceByResId androidResourceByResId_;
    private AndroidSeekableAnimatedResourceByResId androidSeekableAnimatedResourceByResId_;
    /**
     * One bit per field as 1 << (field number - 1): resource by id (field 1) is 1, inline (2) is
     * 2, animated (6) is 32, seekable (7) is 64 and Lottie (8) is 128.
     */
    private int bitField0_;
    private HttpResource httpResource_;
    private InlineResource inlineResource_;

    @Override // androidx.wear.protolayout.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // bitField0_ first, then the eight fields in field-number order 1 to 8; the names
                // must match declared fields since the runtime looks them up reflectively.
                Object[] objects = {"bitField0_", "androidResourceByResId_", "inlineResource_", "androidResourceByName_", "httpResource_", "androidContentUri_", "androidAnimatedResourceByResId_", "androidSeekableAnimatedResourceByResId_", "androidLottieResourceByResId_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ImageResource();
            case 4:
                return new ImageResourceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on a volatile field: the second read under the lock keeps
                // racing threads from creating two parsers.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ImageResource.class) {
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

    public final AnimatedImage getAndroidAnimatedResourceByResId() {
        // Read into a local once; a null field yields the shared default AnimatedImage, so use
        // hasAndroidAnimatedResourceByResId to tell an unset field from an empty one.
        AnimatedImage animatedImage = this.androidAnimatedResourceByResId_;
        return animatedImage == null ? AnimatedImage.getDefaultInstance() : animatedImage;
    }

    public final AndroidLottieResourceByResId getAndroidLottieResourceByResId() {
        AndroidLottieResourceByResId lottieResource = this.androidLottieResourceByResId_;
        return lottieResource == null ? AndroidLottieResourceByResId.getDefaultInstance() : lottieResource;
    }

    public final AndroidResourceByResId getAndroidResourceByResId() {
        AndroidResourceByResId resourceByResId = this.androidResourceByResId_;
        return resourceByResId == null ? AndroidResourceByResId.getDefaultInstance() : resourceByResId;
    }

    public final AndroidSeekableAnimatedResourceByResId getAndroidSeekableAnimatedResourceByResId() {
        AndroidSeekableAnimatedResourceByResId seekableResource = this.androidSeekableAnimatedResourceByResId_;
        return seekableResource == null ? AndroidSeekableAnimatedResourceByResId.getDefaultInstance() : seekableResource;
    }

    public final InlineResource getInlineResource() {
        InlineResource inlineResource = this.inlineResource_;
        return inlineResource == null ? InlineResource.getDefaultInstance() : inlineResource;
    }

    public final boolean hasAndroidAnimatedResourceByResId() {
        // 32 is the sixth bit, matching the animated resource's field number 6.
        return (this.bitField0_ & 32) != 0;
    }

    public final boolean hasAndroidLottieResourceByResId() {
        // 128 is the eighth bit, matching the Lottie field's number 8.
        return (this.bitField0_ & 128) != 0;
    }

    public final boolean hasAndroidResourceByResId() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasAndroidSeekableAnimatedResourceByResId() {
        return (this.bitField0_ & 64) != 0;
    }

    public final boolean hasInlineResource() {
        return (this.bitField0_ & 2) != 0;
    }

    static {
        ImageResource imageResource = new ImageResource();
        DEFAULT_INSTANCE = imageResource;
        GeneratedMessageLite.registerDefaultInstance(ImageResource.class, imageResource);
    }

    public static void setAndroidResourceByResId(ImageResource imageResource, AndroidResourceByResId resourceByResId) {
        // Both getClass calls throw NullPointerException on null, so neither the field nor the bit
        // changes for a null argument.
        imageResource.getClass();
        resourceByResId.getClass();
        imageResource.androidResourceByResId_ = resourceByResId;
        // Sets bit 1 so hasAndroidResourceByResId returns true; the other resource fields and
        // their bits keep their values.
        imageResource.bitField0_ |= 1;
    }

    public static void setInlineResource(ImageResource imageResource, InlineResource inlineResource) {
        imageResource.getClass();
        inlineResource.getClass();
        imageResource.inlineResource_ = inlineResource;
        // Sets bit 2; unlike Dimension's oneof, this leaves any resource-by-id value and its bit
        // in place, so both can be present together.
        imageResource.bitField0_ |= 2;
    }

    public static ImageResource getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ImageResourceBuilder newBuilder() {
        // The cast relies on dynamicMethod's builder case producing an ImageResourceBuilder.
        return (ImageResourceBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
