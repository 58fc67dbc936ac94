package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;

/** Stand-in for the Wear ProtoLayout library: the AndroidResourceByResId message as the tile layouts build it. */
public final class AndroidResourceId extends AndroidResourceByResId {
    public static x_2 newBuilder() {
        return new AndroidResourceId().d();
    }
}
