package app.layout.proto;

import androidx.wear.protolayout.protobuf.x0_2;
import androidx.wear.protolayout.protobuf.y_2;
import androidx.wear.protolayout.protobuf.z_2;
import common.ComplicationTypes;
import expression.Condition;
import common.Internal;

/** Holds a condition. */
public final class ConditionHolder extends z_2 {
    public static final int CONDITION_FIELD_NUMBER = 1;
    private static final ConditionHolder DEFAULT_INSTANCE;
    private static volatile x0_2 PARSER;
    private int bitField0_;
    private Condition condition_;

    public ConditionHolder() {
    }

    public boolean hasCondition() {
        return (this.bitField0_ & 1) != 0;
    }

    public static ConditionHolder getDefaultInstance() {
        return DEFAULT_INSTANCE;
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
                Object[] objects = new Object[]{"bitField0_", "condition_"};
                return l(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ConditionHolder();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (ConditionHolder.class) {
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

    public Condition getCondition() {
        return this.condition_ == null ? Condition.getDefaultInstance() : this.condition_;
    }

    static {
        DEFAULT_INSTANCE = new ConditionHolder();
        z_2.p(ConditionHolder.class, DEFAULT_INSTANCE);
    }
}
