package app.tile.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in builder of the Wear Tiles ResourcesRequest message. */
public final class ResourcesRequestBuilder extends x_2 {
    public ResourcesRequestBuilder(z_2 defaultInstance) {
        super(defaultInstance);
    }
}
