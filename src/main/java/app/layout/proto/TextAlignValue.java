/*
 * Carries one text alignment, stored as a raw int, in a protobuf lite message. It has no presence
 * bits, so an explicit 0 and a field never set both read as TEXT_ALIGN_UNDEFINED. dynamicMethod
 * serves the runtime with the one-field layout, new instances, a FieldBuilder from the expression
 * package, the default instance and a lazily made parser. getTextAlign turns the int into a
 * TextAlignment constant.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import expression.FieldBuilder;
import common.Internal;

/** Holds a text alignment value. */
public final class TextAlignValue extends GeneratedMessageLite {
    public static final int VALUE_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private static final TextAlignValue DEFAULT_INSTANCE;
    private int value_;

    public TextAlignValue() {
    }

    public static TextAlignValue getDefaultInstance() {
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
                // Only value_ is listed, because there is no bitField0_ to track presence.
                Object[] objects = new Object[]{"value_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TextAlignValue();
            case 4:
                return new FieldBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked creation: the re-read under the class lock keeps two racing
                // threads from each installing a parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TextAlignValue.class) {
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

    public TextAlignment getTextAlign() {
        TextAlignment result = null;
        // Numbers 0 to 3 map to the four known constants. Anything else, such as 4 or -1, leaves
        // result null and becomes UNRECOGNIZED, so the method never returns null.
        switch (this.value_) {
            case 0:
                result = TextAlignment.TEXT_ALIGN_UNDEFINED;
                break;
            case 1:
                result = TextAlignment.TEXT_ALIGN_START;
                break;
            case 2:
                result = TextAlignment.TEXT_ALIGN_CENTER;
                break;
            case 3:
                result = TextAlignment.TEXT_ALIGN_END;
                break;
            default:
                break;
        }
        return result == null ? TextAlignment.UNRECOGNIZED : result;
    }

    static {
        // Built and registered once, during class initialisation.
        DEFAULT_INSTANCE = new TextAlignValue();
        GeneratedMessageLite.registerDefaultInstance(TextAlignValue.class, DEFAULT_INSTANCE);
    }
}
