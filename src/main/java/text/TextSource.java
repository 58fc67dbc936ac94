package text;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/**
 * Stand-in for the Wear ProtoLayout DynamicString message: one operation (a fixed string, an int
 * or float format) or the concatenation of two dynamic strings.
 */
public final class TextSource extends GeneratedMessageLite {
    private GeneratedMessageLite op_;
    private TextSource concatFirst_;
    private TextSource concatSecond_;

    public static TextSource of(GeneratedMessageLite op) {
        TextSource source = new TextSource();
        source.op_ = op;
        return source;
    }

    public static TextSource concat(TextSource first, TextSource second) {
        TextSource source = new TextSource();
        source.concatFirst_ = first;
        source.concatSecond_ = second;
        return source;
    }
}
