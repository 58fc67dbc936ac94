/*
 * Builder for a lite message; its constructor just passes the starting message to the base
 * Builder.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

public final class DimensionBuilder extends GeneratedMessageLite.Builder {
    public DimensionBuilder(GeneratedMessageLite messageBase) {
        super(messageBase);
    }
}
