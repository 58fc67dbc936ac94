// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime:
// InvalidProtocolBufferException, thrown when a payload does not hold the expected message.
package androidx.wear.protolayout.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
