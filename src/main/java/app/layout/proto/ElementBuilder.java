package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

public final class ElementBuilder extends x_2 {
    public ElementBuilder(z_2 instance) {
        super(instance);
    }
}
