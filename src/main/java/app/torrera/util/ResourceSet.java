package app.torrera.util;

import app.layout.proto.ImageResource;
import app.tile.builders.VersionWrapper;

import java.util.LinkedHashMap;

/**
 * Stand-in for the Wear ProtoLayout ProtoLayoutScope: the renderer version of one tile request
 * and the images its layout registers by id.
 */
public class ResourceSet {
    public final VersionWrapper version;
    public final LinkedHashMap<String, ImageResource> images = new LinkedHashMap<>();

    public ResourceSet(VersionWrapper version) {
        this.version = version;
    }

    public final void register(String id, ImageResource image) {
        images.put(id, image);
    }
}
