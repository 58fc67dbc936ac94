package app.tile.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in builder of the Wear Tiles ResourcesRequest message. */
public final class ResourcesRequestBuilder extends GeneratedMessageLite.Builder {
    public ResourcesRequestBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
