/*
 * Wraps one ImageResource in a final field. With the constructor private, of is the way to create
 * one.
 */
package app.torrera.util;

import app.layout.proto.ImageResource;

/** Stand-in for the Wear ProtoLayout ResourceBuilders.ImageResource wrapper. */
public final class ResourceRef {
    public final ImageResource resource;

    private ResourceRef(ImageResource resource) {
        this.resource = resource;
    }

    public static ResourceRef of(ImageResource resource) {
        return new ResourceRef(resource);
    }
}
