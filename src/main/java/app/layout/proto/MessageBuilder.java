package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

public final class MessageBuilder extends x_2 {
    public MessageBuilder(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
