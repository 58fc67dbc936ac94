/*
 * Wraps one FloatProp layout weight in a protobuf lite message. Both newBuilder and dynamicMethod
 * rely on DimensionBuilder: the builder case constructs one, and newBuilder casts the result of
 * createBuilder to that type. getLayoutWeight returns the FloatProp default when nothing is
 * stored, and hasLayoutWeight reads bit 1 of bitField0_ to report presence.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

/** Layout weight for element. */
public final class LayoutWeight extends GeneratedMessageLite {
    public static final int LAYOUT_WEIGHT_FIELD_NUMBER = 1;
    private static final LayoutWeight DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private FloatProp layoutWeight_;

    public LayoutWeight() {
    }

    public static LayoutWeight getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DimensionBuilder newBuilder() {
        // The cast matches the DimensionBuilder that dynamicMethod creates in its builder case.
        // Changing that case to another builder type would make this cast fail at run time.
        return (DimensionBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    /** Dispatches the message operation selected by {@code method}. */
    @Override
    public final Object dynamicMethod(int method) {
        // Cases run from 0 to 6; any other ordinal goes to the unsupported path.
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"bitField0_", "layoutWeight_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new LayoutWeight();
            case 4:
                return new DimensionBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Checked twice, once without and once with the lock, so the parser is built at
                // most once while the common path avoids locking.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (LayoutWeight.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser();
                        }
                    }
                }

                return parser;
            default:
                Internal.throwUnsupported();
                return null;
        }
    }

    public boolean hasLayoutWeight() {
        return (this.bitField0_ & 1) != 0;
    }

    public FloatProp getLayoutWeight() {
        return this.layoutWeight_ == null ? FloatProp.getDefaultInstance() : this.layoutWeight_;
    }

    static {
        // Creating the instance before registering it ensures the registry never sees null.
        DEFAULT_INSTANCE = new LayoutWeight();
        GeneratedMessageLite.registerDefaultInstance(LayoutWeight.class, DEFAULT_INSTANCE);
    }
}
