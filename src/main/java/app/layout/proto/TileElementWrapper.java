package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Box builder; proto.BoxMessageBuilder is the same builder. */
public class TileElementWrapper extends x_2 {
    public TileElementWrapper(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
