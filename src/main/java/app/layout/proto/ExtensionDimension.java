/*
 * Models a dimension as a one-of: innerCase_ records which member is set and inner_ holds it, with
 * case 1 meaning a linear DynamicFloatProp and case 0 meaning nothing set. hasLinearDimension and
 * getLinearDimension both test the case rather than inner_. dynamicMethod serves the protobuf lite
 * runtime with the default instance, new objects, a FieldBuilder seeded from the default and a
 * lazily cached parser.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import expression.FieldBuilder;
import common.Internal;

/** Dimension for an element. */
public final class ExtensionDimension extends GeneratedMessageLite {
    public static final int LINEAR_DIMENSION_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private static final ExtensionDimension DEFAULT_INSTANCE;
    /**
     * Typed Object because a one-of member may be any of its types; only innerCase_ says how to
     * read it.
     */
    private Object inner_;
    private int innerCase_;

    public ExtensionDimension() {
        this.innerCase_ = 0;
    }

    public boolean hasLinearDimension() {
        return this.innerCase_ == 1;
    }

    public DynamicFloatProp getLinearDimension() {
        // The cast happens only when the case is 1, so an unset dimension yields the shared
        // default.
        return this.innerCase_ == 1 ? (DynamicFloatProp) this.inner_ : DynamicFloatProp.getDefaultInstance();
    }

    public static ExtensionDimension getDefaultInstance() {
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
                // The one-of value field, its case field, then the class of each message member,
                // here just DynamicFloatProp.
                Object[] objects = new Object[]{"inner_", "innerCase_", DynamicFloatProp.class};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ExtensionDimension();
            case 4:
                return new FieldBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ExtensionDimension.class) {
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

    static {
        DEFAULT_INSTANCE = new ExtensionDimension();
        GeneratedMessageLite.registerDefaultInstance(ExtensionDimension.class, DEFAULT_INSTANCE);
    }
}
