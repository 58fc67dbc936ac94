package app.layout.proto;

import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout FontStyle message; TextStyle holds its fields. */
public class FontStyle extends z_2 {
    private static final FontStyle DEFAULT_INSTANCE = new TextStyle();

    public static FontStyle getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
