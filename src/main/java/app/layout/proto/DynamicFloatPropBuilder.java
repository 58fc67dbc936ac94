package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in builder of the Wear ProtoLayout protobuf messages that name it. */
public final class DynamicFloatPropBuilder extends x_2 {
    public DynamicFloatPropBuilder(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
