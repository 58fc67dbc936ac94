package app.layout.proto;

import androidx.wear.protolayout.protobuf.x0_2;
import androidx.wear.protolayout.protobuf.y_2;
import androidx.wear.protolayout.protobuf.z_2;
import common.ComplicationTypes;
import expression.ElementBuilder;
import common.Internal;

public final class IntValue extends z_2 {
    private static final IntValue DEFAULT_INSTANCE;
    public static final int DYNAMIC_VALUE_FIELD_NUMBER = 2;
    private static volatile x0_2 PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int bitField0_;
    private ElementBuilder dynamicValue_;
    private Object optionalValue_;
    private int optionalValueCase_ = 0;

    @Override // androidx.wear.protolayout.protobuf.z_2
    public final Object e(int i) {
        switch (ComplicationTypes.a(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = {"optionalValue_", "optionalValueCase_", "bitField0_", "dynamicValue_"};
                return z_2.l(DEFAULT_INSTANCE, "", os);
            case 3:
                return new IntValue();
            case 4:
                return new IntValueBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (IntValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new y_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                Internal.b();
                return null;
        }
    }

    public final int getValue() {
        if (this.optionalValueCase_ == 1) {
            return ((Integer) this.optionalValue_).intValue();
        }
        return 0;
    }

    static {
        IntValue intValue = new IntValue();
        DEFAULT_INSTANCE = intValue;
        z_2.p(IntValue.class, intValue);
    }

    public static void setValue(IntValue intValue) {
        intValue.optionalValueCase_ = 1;
        intValue.optionalValue_ = Integer.valueOf(1);
    }

    public static IntValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IntValueBuilder newBuilder() {
        return (IntValueBuilder) DEFAULT_INSTANCE.d();
    }
}
