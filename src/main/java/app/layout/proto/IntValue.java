/*
 * Holds an integer as a protobuf-lite message: a fixed value stored in a oneof (optionalValue_
 * with optionalValueCase_) next to a dynamic-value field tracked by bitField0_. getValue unboxes
 * the stored Integer only when the case is 1 and returns 0 otherwise. The static setValue writes
 * the oneof directly, and dynamicMethod plus the static block hook the class into the protobuf
 * runtime.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import expression.ElementBuilder;
import common.Internal;

public final class IntValue extends GeneratedMessageLite {
    private static final IntValue DEFAULT_INSTANCE;
    public static final int DYNAMIC_VALUE_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int bitField0_;
    private ElementBuilder dynamicValue_;
    /**
     * Holds the boxed Integer while optionalValueCase_ is 1; the case field, not a null check,
     * decides whether it is read.
     */
    private Object optionalValue_;
    private int optionalValueCase_ = 0;

    @Override // androidx.wear.protolayout.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The oneof value and case fields come first, then bitField0_ and the separately
                // tracked dynamicValue_.
                Object[] objects = {"optionalValue_", "optionalValueCase_", "bitField0_", "dynamicValue_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new IntValue();
            case 4:
                return new IntValueBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (IntValue.class) {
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

    public final int getValue() {
        // An unset value and a stored 0 both return 0, since any case other than 1 falls through
        // to the default.
        if (this.optionalValueCase_ == 1) {
            return ((Integer) this.optionalValue_).intValue();
        }
        return 0;
    }

    static {
        IntValue intValue = new IntValue();
        DEFAULT_INSTANCE = intValue;
        GeneratedMessageLite.registerDefaultInstance(IntValue.class, intValue);
    }

    public static void setValue(IntValue intValue) {
        // Takes no value argument: it always marks case 1 and stores Integer 1, so getValue
        // afterwards returns 1.
        intValue.optionalValueCase_ = 1;
        intValue.optionalValue_ = Integer.valueOf(1);
    }

    public static IntValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IntValueBuilder newBuilder() {
        return (IntValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
