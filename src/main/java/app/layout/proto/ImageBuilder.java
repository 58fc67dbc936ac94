/*
 * Builder returned by Image.newBuilder; its constructor passes the starting message to
 * GeneratedMessageLite.Builder.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

public final class ImageBuilder extends GeneratedMessageLite.Builder {
    public ImageBuilder(GeneratedMessageLite messageBase) {
        super(messageBase);
    }
}
