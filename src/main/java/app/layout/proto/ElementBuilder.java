/*
 * Builder for protobuf lite messages that hands its starting message straight to the base builder.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

public final class ElementBuilder extends GeneratedMessageLite.Builder {
    public ElementBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
