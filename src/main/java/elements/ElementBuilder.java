package elements;

import androidx.wear.protolayout.protobuf.x_2;

import app.layout.proto.DimensionProp;
import app.layout.proto.Image;
import app.layout.proto.ImageBuilder;
import app.layout.proto.ResourceId;
import app.torrera.util.LayoutBuilder;
import app.torrera.util.ResourceRef;
import app.torrera.util.ResourceSet;
import model.ContentFingerprint;
import state.ColorBuilder;

/** Stand-in for the Wear ProtoLayout Image builder with a resource scope. */
public final class ElementBuilder {
    private static final int IMAGE = -1776584826;
    public final ColorBuilder fingerprint = new ColorBuilder(IMAGE);
    public final ImageBuilder builder = Image.newBuilder();
    private final ResourceSet scope;

    public ElementBuilder(ResourceSet scope) {
        this.scope = scope;
    }

    /** Registers the image in the request's scope under id and shows it. */
    public void setResource(ResourceRef image, String id) {
        scope.register(id, image.resource);
        x_2 resourceId = ResourceId.newBuilder();
        resourceId.c();
        ResourceId.setValue((ResourceId) resourceId.b, id);
        builder.c();
        Image.setResourceId((Image) builder.b, (ResourceId) resourceId.a());
        fingerprint.add(1, id.hashCode());
    }

    public void setWidth(LayoutBuilder dimension) {
        builder.c();
        Image.setWidth((Image) builder.b, imageDimension(dimension));
        fingerprint.add(2, ((ContentFingerprint) dimension.fingerprint).value());
    }

    public void setHeight(LayoutBuilder dimension) {
        builder.c();
        Image.setHeight((Image) builder.b, imageDimension(dimension));
        fingerprint.add(3, ((ContentFingerprint) dimension.fingerprint).value());
    }

    private static DimensionProp imageDimension(LayoutBuilder dimension) {
        x_2 value = DimensionProp.newBuilder();
        value.c();
        DimensionProp.setDimension((DimensionProp) value.b, (androidx.wear.protolayout.protobuf.z_2) dimension.proto);
        return (DimensionProp) value.a();
    }
}
