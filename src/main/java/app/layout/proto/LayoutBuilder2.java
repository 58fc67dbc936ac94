package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

public final class LayoutBuilder2 extends GeneratedMessageLite.Builder {
    public LayoutBuilder2(GeneratedMessageLite instance) {
        super(instance);
    }
}
