/*
 * Holds a layout dimension as a protobuf-lite message with a oneof: either a linear dimension (a
 * DynamicFloatProp) or an expanded dimension, stored together in inner_ with innerCase_ naming
 * which one is present. The has methods compare innerCase_ alone, and each getter casts inner_
 * only when the case matches, otherwise returning that type's default instance. setLinearDimension
 * replaces whatever was stored, and the two newBuilder methods start from the default instance,
 * the second merging an existing dimension in.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

public final class Dimension extends GeneratedMessageLite {
    public static final int EXPANDED_DIMENSION_FIELD_NUMBER = 2;
    public static final int LINEAR_DIMENSION_FIELD_NUMBER = 1;
    private static final Dimension DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    /**
     * Typed Object because it can hold either member class; only innerCase_ says how to cast it.
     */
    private Object inner_;
    /**
     * 0 means nothing set, 1 a linear dimension and 2 an expanded one; every new instance starts
     * at 0.
     */
    private int innerCase_ = 0;

    public static DimensionBuilder newBuilder() {
        return (DimensionBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // androidx.wear.protolayout.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // For a oneof the runtime takes the value and case field names first, then the
                // member classes in field-number order: DynamicFloatProp for field 1,
                // ExpandedDimension for field 2.
                Object[] objects = {"inner_", "innerCase_", DynamicFloatProp.class, ExpandedDimension.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new Dimension();
            case 4:
                return new DimensionBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Dimension.class) {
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

    public final ExpandedDimension getExpandedDimension() {
        // The case check guards the cast: with innerCase_ 1, inner_ holds a DynamicFloatProp and
        // casting it to ExpandedDimension would throw, so the default is returned instead.
        return this.innerCase_ == 2 ? (ExpandedDimension) this.inner_ : ExpandedDimension.getDefaultInstance();
    }

    public final DynamicFloatProp getLinearDimension() {
        return this.innerCase_ == 1 ? (DynamicFloatProp) this.inner_ : DynamicFloatProp.getDefaultInstance();
    }

    public final boolean hasExpandedDimension() {
        return this.innerCase_ == 2;
    }

    public final boolean hasLinearDimension() {
        return this.innerCase_ == 1;
    }

    static {
        Dimension dimension = new Dimension();
        DEFAULT_INSTANCE = dimension;
        GeneratedMessageLite.registerDefaultInstance(Dimension.class, dimension);
    }

    public static void setLinearDimension(Dimension dimension, DynamicFloatProp linearDimension) {
        dimension.getClass();
        linearDimension.getClass();
        // Overwrites any expanded dimension held before; after this call hasExpandedDimension
        // returns false.
        dimension.inner_ = linearDimension;
        dimension.innerCase_ = 1;
    }

    public static Dimension getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DimensionBuilder newBuilder(Dimension dimension) {
        GeneratedMessageLite.Builder builder = DEFAULT_INSTANCE.createBuilder();
        // The builder copies the dimension's set fields onto a fresh default, giving an editable
        // copy while the argument stays as it was.
        builder.mergeFrom(dimension);
        return (DimensionBuilder) builder;
    }
}
