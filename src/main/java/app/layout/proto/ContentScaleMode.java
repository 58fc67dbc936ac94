package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ContentScaleModeProp message; ContentScaleProp is its builder side. */
public class ContentScaleMode extends GeneratedMessageLite {
    private static final ContentScaleMode DEFAULT_INSTANCE = new ContentScaleMode();
    private int value_;

    public static ContentScaleMode getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setValue(ContentScaleMode prop, ContentScale value) {
        prop.value_ = value.getNumber();
    }
}
