/*
 * Builds an image element and keeps a fingerprint of each property that is set, so two images
 * built with the same calls and values give equal fingerprints. Each setter calls copyOnWrite on
 * the image builder, writes one field into the builder's instance and then adds an entry to the
 * fingerprint under its own field number: 1 for the resource id, 2 for width, 3 for height.
 * setResource also registers the image's resource in the shared scope under the same id, so the
 * element and the request's resources agree on it.
 */
package elements;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.proto.DimensionProp;
import app.layout.proto.Image;
import app.layout.proto.ImageBuilder;
import app.layout.proto.ResourceId;
import app.torrera.util.LayoutBuilder;
import app.torrera.util.ResourceRef;
import app.torrera.util.ResourceSet;
import model.ContentFingerprint;
import state.Fingerprint;

/** Stand-in for the Wear ProtoLayout Image builder with a resource scope. */
public final class ElementBuilder {
    private static final int IMAGE = -1776584826;
    public final Fingerprint fingerprint = new Fingerprint(IMAGE);
    public final ImageBuilder builder = Image.newBuilder();
    private final ResourceSet scope;

    public ElementBuilder(ResourceSet scope) {
        this.scope = scope;
    }

    /** Registers the image in the request's scope under id and shows it. */
    public void setResource(ResourceRef image, String id) {
        scope.register(id, image.resource);
        GeneratedMessageLite.Builder resourceId = ResourceId.newBuilder();
        resourceId.copyOnWrite();
        ResourceId.setValue((ResourceId) resourceId.instance, id);
        builder.copyOnWrite();
        Image.setResourceId((Image) builder.instance, (ResourceId) resourceId.build());
        // Only the id's hash goes into the fingerprint, not the image data, so the same id with a
        // different image fingerprints the same.
        fingerprint.add(1, id.hashCode());
    }

    public void setWidth(LayoutBuilder dimension) {
        builder.copyOnWrite();
        Image.setWidth((Image) builder.instance, imageDimension(dimension));
        fingerprint.add(2, ((ContentFingerprint) dimension.fingerprint).value());
    }

    public void setHeight(LayoutBuilder dimension) {
        builder.copyOnWrite();
        Image.setHeight((Image) builder.instance, imageDimension(dimension));
        fingerprint.add(3, ((ContentFingerprint) dimension.fingerprint).value());
    }

    private static DimensionProp imageDimension(LayoutBuilder dimension) {
        GeneratedMessageLite.Builder value = DimensionProp.newBuilder();
        value.copyOnWrite();
        DimensionProp.setDimension((DimensionProp) value.instance, (androidx.wear.protolayout.protobuf.GeneratedMessageLite) dimension.proto);
        return (DimensionProp) value.build();
    }
}
