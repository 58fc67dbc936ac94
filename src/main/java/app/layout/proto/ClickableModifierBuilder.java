package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

public final class ClickableModifierBuilder extends x_2 {
    public ClickableModifierBuilder(z_2 messageBase) {
        super(messageBase);
    }
}
