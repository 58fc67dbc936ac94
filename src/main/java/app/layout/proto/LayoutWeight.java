package app.layout.proto;

import androidx.wear.protolayout.protobuf.x0_2;
import androidx.wear.protolayout.protobuf.y_2;
import androidx.wear.protolayout.protobuf.z_2;
import common.ComplicationTypes;
import common.Internal;

/** Layout weight for element. */
public final class LayoutWeight extends z_2 {
    public static final int LAYOUT_WEIGHT_FIELD_NUMBER = 1;
    private static final LayoutWeight DEFAULT_INSTANCE;
    private static volatile x0_2 PARSER;
    private int bitField0_;
    private FloatProp layoutWeight_;

    public LayoutWeight() {
    }

    public static LayoutWeight getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DimensionBuilder newBuilder() {
        return (DimensionBuilder)DEFAULT_INSTANCE.d();
    }

    /** Dispatches the message operation selected by {@code method}. */
    @Override
    public final Object e(int method) {
        switch (ComplicationTypes.a(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"bitField0_", "layoutWeight_"};
                return l(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new LayoutWeight();
            case 4:
                return new DimensionBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (LayoutWeight.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new y_2();
                        }
                    }
                }

                return parser;
            default:
                Internal.b();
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
        DEFAULT_INSTANCE = new LayoutWeight();
        z_2.p(LayoutWeight.class, DEFAULT_INSTANCE);
    }
}
