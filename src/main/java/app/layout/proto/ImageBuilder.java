package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

public final class ImageBuilder extends x_2 {
    public ImageBuilder(z_2 messageBase) {
        super(messageBase);
    }
}
