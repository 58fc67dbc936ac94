/*
 * A lite protobuf message describing an image: a resource id, width and height dimensions, a
 * content scale mode, modifiers and a color filter, each optional. Every field has a presence bit
 * in bitField0_ equal to 1 shifted left by its field number minus one, which the static setters
 * raise and the has methods test. Getters return the field type's default instance when a field is
 * unset. newBuilder and dynamicMethod case 4 both yield an ImageBuilder, and the static block
 * creates the shared default instance that the other runtime cases return.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.Internal;
import common.ComplicationTypes;

public final class Image extends GeneratedMessageLite {
    /**
     * Bits: 1 resourceId, 2 width, 4 height, 8 contentScaleMode, 0x10 modifiers, 0x20 colorFilter.
     */
    private int bitField0_;
    public static final int RESOURCE_ID_FIELD_NUMBER = 1;
    private ResourceId resourceId_;
    public static final int WIDTH_FIELD_NUMBER = 2;
    private DimensionProp width_;
    public static final int HEIGHT_FIELD_NUMBER = 3;
    private DimensionProp height_;
    public static final int CONTENT_SCALE_MODE_FIELD_NUMBER = 4;
    private ContentScaleMode contentScaleMode_;
    public static final int MODIFIERS_FIELD_NUMBER = 5;
    private ImageModifiers modifiers_;
    public static final int COLOR_FILTER_FIELD_NUMBER = 6;
    private ColorFilter colorFilter_;
    private static final Image DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    /**
     * Casting to ImageBuilder matches the type dynamicMethod case 4 constructs.
     */
    public static ImageBuilder newBuilder() {
        return (ImageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    // Runtime operations of the message, selected by the operation's ordinal.
    @Override
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                // Names follow field-number order after the presence word and must match the
                // private fields of this class.
                Object[] objects = new Object[]{"bitField0_", "resourceId_", "width_", "height_", "contentScaleMode_", "modifiers_", "colorFilter_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new Image();
            }
            case 4: {
                return new ImageBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // The parser is created at most once; the volatile read lets calls after the first
                // skip the lock.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Image.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser();
                        }
                    }
                }
                return parser;
            }
        }
        Internal.throwUnsupported();
        return null;
    }

    public final ColorFilter getColorFilter() {
        return this.colorFilter_ == null ? ColorFilter.getDefaultInstance() : this.colorFilter_;
    }

    public final ContentScaleMode getContentScaleMode() {
        // Falls back to ContentScaleMode's default instance, so callers must check
        // hasContentScaleMode to know whether a mode was set.
        return this.contentScaleMode_ == null ? ContentScaleMode.getDefaultInstance() : this.contentScaleMode_;
    }

    public final DimensionProp getHeight() {
        return this.height_ == null ? DimensionProp.getDefaultInstance() : this.height_;
    }

    public final ImageModifiers getModifiers() {
        return this.modifiers_ == null ? ImageModifiers.getDefaultInstance() : this.modifiers_;
    }

    public final ResourceId getResourceId() {
        return this.resourceId_ == null ? ResourceId.getDefaultInstance() : this.resourceId_;
    }

    public final DimensionProp getWidth() {
        return this.width_ == null ? DimensionProp.getDefaultInstance() : this.width_;
    }

    public static Image getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Field 6, so the bit is 1 << 5, which is 0x20.
     */
    public final boolean hasColorFilter() {
        return (this.bitField0_ & 0x20) != 0;
    }

    public final boolean hasContentScaleMode() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean hasHeight() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean hasModifiers() {
        return (this.bitField0_ & 0x10) != 0;
    }

    public final boolean hasResourceId() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasWidth() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * Static setters write straight into the given instance; the getClass calls reject a null
     * image or value with NullPointerException before anything changes, and the OR leaves other
     * presence bits untouched.
     */
    public static void setResourceId(Image image, ResourceId resourceId) {
        image.getClass();
        resourceId.getClass();
        image.resourceId_ = resourceId;
        image.bitField0_ |= 1;
    }

    public static void setWidth(Image image, DimensionProp dimensionProp) {
        image.getClass();
        dimensionProp.getClass();
        image.width_ = dimensionProp;
        image.bitField0_ |= 2;
    }

    public static void setHeight(Image image, DimensionProp dimensionProp) {
        image.getClass();
        dimensionProp.getClass();
        image.height_ = dimensionProp;
        image.bitField0_ |= 4;
    }

    public static void setContentScaleMode(Image image, ContentScaleMode contentScaleMode) {
        image.getClass();
        contentScaleMode.getClass();
        image.contentScaleMode_ = contentScaleMode;
        image.bitField0_ |= 8;
    }

    /**
     * Sets bit 0x20 so that hasColorFilter, which tests the same mask, returns true afterward.
     */
    public static void setColorFilter(Image image, ColorFilter colorFilter) {
        image.getClass();
        colorFilter.getClass();
        image.colorFilter_ = colorFilter;
        image.bitField0_ |= 0x20;
    }

    static {
        // Registration lets the runtime look up this default instance by Image.class.
        Image image;
        DEFAULT_INSTANCE = image = new Image();
        GeneratedMessageLite.registerDefaultInstance(Image.class, image);
    }
}
