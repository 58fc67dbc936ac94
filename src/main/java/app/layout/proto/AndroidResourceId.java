package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout library: the AndroidResourceByResId message as the tile layouts build it. */
public final class AndroidResourceId extends AndroidResourceByResId {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new AndroidResourceId().createBuilder();
    }
}
