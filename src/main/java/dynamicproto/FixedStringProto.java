/*
 * Holds the fixed text of a dynamic string message. It starts empty, and setColon overwrites it in
 * place with a single colon.
 */
package dynamicproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout FixedString message. */
public final class FixedStringProto extends GeneratedMessageLite {
    private String value_ = "";

    public static GeneratedMessageLite.Builder newBuilder() {
        return new FixedStringProto().createBuilder();
    }

    public static void setColon(FixedStringProto value) {
        value.value_ = ":";
    }
}
