/*
 * Holds a text property's static value, its dynamic source and its layout text. bitField0_ records
 * which of the first two were set. hasValue and hasDynamicValue read those bits, so they stay
 * false on the shared default instance until a setter runs on it.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import text.TextSource;

/** Stand-in for the Wear ProtoLayout StringProp message: static text, dynamic text, layout text. */
public final class StringProp extends GeneratedMessageLite {
    private static final StringProp DEFAULT_INSTANCE = new StringProp();
    /**
     * Bit 1 marks the static value and bit 2 the dynamic one, so setting both leaves 3.
     * setValueForLayout sets no bit.
     */
    private int bitField0_;
    private String value_ = "";
    private TextSource dynamicValue_;
    private String valueForLayout_ = "";

    public static GeneratedMessageLite.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static StringProp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasValue() {
        return (bitField0_ & 1) != 0;
    }

    public boolean hasDynamicValue() {
        return (bitField0_ & 2) != 0;
    }

    public String getValue() {
        return value_;
    }

    public String getValueForLayout() {
        return valueForLayout_;
    }

    public static void setValue(StringProp prop, String value) {
        prop.value_ = value;
        prop.bitField0_ |= 1;
    }

    public static void setDynamicValue(StringProp prop, TextSource value) {
        prop.dynamicValue_ = value;
        prop.bitField0_ |= 2;
    }

    public static void setValueForLayout(StringProp prop, String value) {
        prop.valueForLayout_ = value;
    }
}
