package layoutproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Column builder. */
public class ContainerProtoBuilder extends GeneratedMessageLite.Builder {
    public ContainerProtoBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
