/*
 * Holds a vertical alignment as the integer number of a VerticalAlign value, created through
 * newBuilder and filled by setValue.
 */
package layoutproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.proto.VerticalAlign;

/** Stand-in for the Wear ProtoLayout VerticalAlignmentProp message. */
public final class VerticalAlignmentProp extends GeneratedMessageLite {
    private int value_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new VerticalAlignmentProp().createBuilder();
    }

    public static void setValue(VerticalAlignmentProp prop, VerticalAlign value) {
        // Only getNumber() is kept, not the enum constant itself.
        prop.value_ = value.getNumber();
    }
}
