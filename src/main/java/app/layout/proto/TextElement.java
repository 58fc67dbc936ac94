/*
 * Holds a text layout element as a protobuf-lite message: the text, its font style, modifiers and
 * Android text style, with bitField0_ bits 1, 2 and 4 marking text, font style and modifiers.
 * Getters return default instances for unset fields. setText, setStyle and setModifiers write
 * fields in place and set the matching bit with no null checks, while setMaxLines only stores its
 * field. mergeText builds on setText: it copies the current text through a builder, swaps in the
 * layout value taken from another StringProp and stores the rebuilt result.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

public final class TextElement extends GeneratedMessageLite {
    public static final int ANDROID_TEXT_STYLE_FIELD_NUMBER = 4;
    public static final int FONT_STYLE_FIELD_NUMBER = 2;
    private static final TextElement DEFAULT_INSTANCE;
    public static final int MODIFIERS_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    public static final int TEXT_FIELD_NUMBER = 1;
    private AndroidTextStyle androidTextStyle_;
    private int bitField0_;
    private FontStyle fontStyle_;
    private Modifiers modifiers_;
    private StringProp text_;

    @Override // androidx.wear.protolayout.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // bitField0_ first, then the four fields in field-number order 1 to 4, named
                // exactly as declared for the runtime's reflective lookup.
                Object[] objects = {"bitField0_", "text_", "fontStyle_", "modifiers_", "androidTextStyle_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TextElement();
            case 4:
                return new CircularBorderBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile read is the fast path, and the re-read
                // inside the lock keeps a single parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TextElement.class) {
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

    public final FontStyle getFontStyle() {
        // Read once into a local; an unset style yields the shared default FontStyle, so
        // hasFontStyle tells set from unset.
        FontStyle fontStyle = this.fontStyle_;
        return fontStyle == null ? FontStyle.getDefaultInstance() : fontStyle;
    }

    public final Modifiers getModifiers() {
        Modifiers modifiers = this.modifiers_;
        return modifiers == null ? Modifiers.getDefaultInstance() : modifiers;
    }

    public final StringProp getText() {
        StringProp stringProp = this.text_;
        return stringProp == null ? StringProp.getDefaultInstance() : stringProp;
    }

    public final boolean hasFontStyle() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasModifiers() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean hasText() {
        return (this.bitField0_ & 1) != 0;
    }

    static {
        TextElement textElement = new TextElement();
        DEFAULT_INSTANCE = textElement;
        GeneratedMessageLite.registerDefaultInstance(TextElement.class, textElement);
    }

    public static TextElement getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Used as the layout Text element: text, style, modifiers and max lines.
    private IntValue maxLines_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static void setText(TextElement textElement, StringProp text) {
        textElement.text_ = text;
        textElement.bitField0_ |= 1;
    }

    /** Merges a layout constraint (value for layout) into the text already set. */
    public static void mergeText(TextElement textElement, StringProp constraint) {
        // On an element with no text, getText yields the default StringProp, so the rebuilt text
        // then carries only the layout value.
        GeneratedMessageLite.Builder merged = textElement.getText().toBuilder();
        // Makes the builder's instance a private copy before the static setter writes into it
        // directly; without this the write could land in the StringProp still held by textElement.
        merged.copyOnWrite();
        // Only the layout value comes from constraint; every other field of the existing text is
        // kept.
        StringProp.setValueForLayout((StringProp) merged.instance, constraint.getValueForLayout());
        // Goes through setText so bit 1 is set even when the element had no text before.
        setText(textElement, (StringProp) merged.build());
    }

    public static void setStyle(TextElement textElement, TextStyle style) {
        // The style is stored in the font-style field and marked by bit 2, so hasFontStyle returns
        // true afterwards.
        textElement.fontStyle_ = style;
        textElement.bitField0_ |= 2;
    }

    public static void setModifiers(TextElement textElement, Modifiers modifiers) {
        textElement.modifiers_ = modifiers;
        textElement.bitField0_ |= 4;
    }

    public static void setMaxLines(TextElement textElement, IntValue maxLines) {
        // Unlike the other setters, this sets no bit in bitField0_.
        textElement.maxLines_ = maxLines;
    }
}
