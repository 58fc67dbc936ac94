/*
 * Wraps a single Condition message in a protobuf lite message, with one presence bit for it. The
 * runtime reaches the class through dynamicMethod, which hands out the field layout, fresh
 * instances, a ProtoBuilder, the shared default instance and a parser made once on demand.
 * getCondition falls back to the Condition default when the field is null.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import expression.Condition;
import common.Internal;

/** Holds a condition. */
public final class ConditionHolder extends GeneratedMessageLite {
    public static final int CONDITION_FIELD_NUMBER = 1;
    private static final ConditionHolder DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private Condition condition_;

    public ConditionHolder() {
    }

    public boolean hasCondition() {
        // Bit 1 records whether the condition was set. The getter cannot tell you this, because it
        // returns a default instead of null.
        return (this.bitField0_ & 1) != 0;
    }

    public static ConditionHolder getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /** Dispatches the message operation selected by {@code method}. */
    @Override
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Lists the presence word first, then the single message field.
                Object[] objects = new Object[]{"bitField0_", "condition_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ConditionHolder();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The re-read inside the synchronized block ensures that only one parser is ever
                // stored, even if several threads saw null at the same time.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConditionHolder.class) {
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

    public Condition getCondition() {
        return this.condition_ == null ? Condition.getDefaultInstance() : this.condition_;
    }

    static {
        // Assigned first so that registerDefaultInstance receives the finished instance.
        DEFAULT_INSTANCE = new ConditionHolder();
        GeneratedMessageLite.registerDefaultInstance(ConditionHolder.class, DEFAULT_INSTANCE);
    }
}
