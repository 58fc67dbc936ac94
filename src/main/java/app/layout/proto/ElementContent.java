/*
 * A lite protobuf message holding at most one of five arc element kinds, text, line, spacer,
 * adapter or dashed line, stored as a oneof in the shared inner_ slot with innerCase_ naming which
 * one is present. The case value equals the field number of the member present, and 0 means none.
 * Each getter casts inner_ only when innerCase_ matches its number and otherwise returns that
 * type's default instance, while each has method compares innerCase_ alone. dynamicMethod gives
 * the runtime the oneof schema, instances, a CircularBorderBuilder, the default and a parser.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.Internal;
import common.ComplicationTypes;

public final class ElementContent extends GeneratedMessageLite {
    /**
     * Starts at 0, so a new or default ElementContent reports false from every has method.
     */
    private int innerCase_ = 0;
    private Object inner_;
    public static final int TEXT_FIELD_NUMBER = 1;
    public static final int LINE_FIELD_NUMBER = 2;
    public static final int SPACER_FIELD_NUMBER = 3;
    public static final int ADAPTER_FIELD_NUMBER = 4;
    public static final int DASHED_LINE_FIELD_NUMBER = 5;
    private static final ElementContent DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    public final boolean hasSpacer() {
        return this.innerCase_ == 3;
    }

    public final boolean hasText() {
        return this.innerCase_ == 1;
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
                // The oneof slot and case fields come first, then the member classes in
                // field-number order 1 to 5, matching the constants above.
                Object[] objects = new Object[]{"inner_", "innerCase_", TextProto.class, ArcLine.class, ArcSpacer.class, AdapterContent.class, DashedArcLine.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ElementContent();
            }
            case 4: {
                return new CircularBorderBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Same once-only parser creation as the other messages, locked on
                // ElementContent.class.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ElementContent.class) {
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

    public final AdapterContent getAdapter() {
        // For example, with innerCase_ 3 the slot holds an ArcSpacer, so this check fails and the
        // AdapterContent default is returned instead of casting the wrong type.
        if (this.innerCase_ == 4) {
            return (AdapterContent) this.inner_;
        }
        return AdapterContent.getDefaultInstance();
    }

    public final DashedArcLine getDashedLine() {
        if (this.innerCase_ == 5) {
            return (DashedArcLine) this.inner_;
        }
        return DashedArcLine.getDefaultInstance();
    }

    public final ArcLine getLine() {
        if (this.innerCase_ == 2) {
            return (ArcLine) this.inner_;
        }
        return ArcLine.getDefaultInstance();
    }

    public final ArcSpacer getSpacer() {
        if (this.innerCase_ == 3) {
            return (ArcSpacer) this.inner_;
        }
        return ArcSpacer.getDefaultInstance();
    }

    public final TextProto getText() {
        if (this.innerCase_ == 1) {
            return (TextProto) this.inner_;
        }
        return TextProto.getDefaultInstance();
    }

    public final boolean hasAdapter() {
        return this.innerCase_ == 4;
    }

    public final boolean hasDashedLine() {
        return this.innerCase_ == 5;
    }

    public final boolean hasLine() {
        return this.innerCase_ == 2;
    }

    static {
        ElementContent elementContent;
        DEFAULT_INSTANCE = elementContent = new ElementContent();
        GeneratedMessageLite.registerDefaultInstance(ElementContent.class, elementContent);
    }
}
