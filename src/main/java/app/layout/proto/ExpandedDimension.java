package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ExpandedDimensionProp message: fill the parent. */
public final class ExpandedDimension extends GeneratedMessageLite {
    private static final ExpandedDimension DEFAULT_INSTANCE = new ExpandedDimension();

    public static ExpandedDimension getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
