/*
 * Builder for a lite message; its constructor passes the given starting message to
 * GeneratedMessageLite.Builder.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

public final class ClickableModifierBuilder extends GeneratedMessageLite.Builder {
    public ClickableModifierBuilder(GeneratedMessageLite messageBase) {
        super(messageBase);
    }
}
