package layoutproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Column builder. */
public class ContainerProtoBuilder extends x_2 {
    public ContainerProtoBuilder(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
