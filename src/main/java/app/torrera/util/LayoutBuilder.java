package app.torrera.util;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.proto.HorizontalAlignment;
import app.layout.proto.HorizontalAlignmentProp;
import app.layout.proto.RootLayout;
import app.layout.proto.VerticalAlign;
import app.tile.proto.TileRequestMessage;
import dynamicproto.DynamicIntProto;
import dynamicproto.IntFormatProto;
import dynamicproto.TimeFieldProto;
import expression.DynamicText;
import layoutproto.ContainerProto;
import layoutproto.ElementProto;
import layoutproto.VerticalAlignmentProp;
import model.ContentFingerprint;
import proto.BoxMessage;
import proto.BoxMessageBuilder;
import state.Fingerprint;
import state.ModifierBuilder;
import text.TextSource;

/**
 * Stand-in for the Wear ProtoLayout and Tiles builders, merged into one class with a kind: a
 * container being built (Box, Column 5, Row 9), a tile request (28), or a built piece (Text 12, FontStyle 7, Spacer 11, Image 8, float format 20, dynamic int 21, props
 * and dimensions). proto holds the builder or the built message, fingerprint its fingerprint (for
 * a tile request, the request's resource scope).
 */
public class LayoutBuilder implements ModifierBuilder {
    public static final int BOX = 3;
    public static final int PROP = 1;
    public static final int DIMENSION = 2;
    public static final int INT_FORMAT = 22;
    private static final int BOX_FINGERPRINT = -1165106749;
    private static final int REMAINDER_FINGERPRINT = -1073599251;

    public final int kind;
    public Object proto;
    public Object fingerprint;

    /** A Box being built. */
    public LayoutBuilder() {
        this(BOX);
        proto = new BoxMessageBuilder(new BoxMessage());
        fingerprint = new Fingerprint(BOX_FINGERPRINT);
    }

    /** A Column (5) or Row (9) whose proto and fingerprint the caller sets, or a tile request (28). */
    public LayoutBuilder(int kind) {
        this.kind = kind;
    }

    public LayoutBuilder(Object proto, Object fingerprint, int kind) {
        this.kind = kind;
        this.proto = proto;
        this.fingerprint = fingerprint;
    }

    private ContainerProto container() {
        GeneratedMessageLite.Builder builder = (GeneratedMessageLite.Builder) proto;
        builder.copyOnWrite();
        return (ContainerProto) builder.instance;
    }

    private ContentFingerprint node() {
        return (ContentFingerprint) fingerprint;
    }

    /** Adds a built element to this container. */
    public final void addChild(LayoutBuilder child) {
        GeneratedMessageLite.Builder element = ElementProto.newBuilder();
        element.copyOnWrite();
        ElementProto.setElement((ElementProto) element.instance, (GeneratedMessageLite) child.proto);
        ContainerProto.addContent(container(), (ElementProto) element.build());
        node().addChild((ContentFingerprint) child.fingerprint);
    }

    public final void addContent(LayoutBuilder child) {
        addChild(child);
    }

    public final void setWidth(LayoutBuilder dimension) {
        ContainerProto.setWidth(container(), dimension.root());
        node().record(3, ((ContentFingerprint) dimension.fingerprint).value());
    }

    public final void setHeight(LayoutBuilder dimension) {
        ContainerProto.setHeight(container(), dimension.root());
        node().record(2, ((ContentFingerprint) dimension.fingerprint).value());
    }

    /** Horizontal alignment of a Box's children. */
    public final void setAlignment(int horizontalAlignment) {
        GeneratedMessageLite.Builder alignment = HorizontalAlignmentProp.newBuilder();
        alignment.copyOnWrite();
        HorizontalAlignmentProp.setValue((HorizontalAlignmentProp) alignment.instance, HorizontalAlignment.forNumber(horizontalAlignment));
        ContainerProto.setHorizontalAlignment(container(), (HorizontalAlignmentProp) alignment.build());
        node().record(4, horizontalAlignment);
    }

    /** Centres a Box's children vertically. */
    public final void centerVertically() {
        GeneratedMessageLite.Builder alignment = VerticalAlignmentProp.newBuilder();
        alignment.copyOnWrite();
        VerticalAlignmentProp.setValue((VerticalAlignmentProp) alignment.instance, VerticalAlign.VERTICAL_ALIGN_CENTER);
        ContainerProto.setVerticalAlignment(container(), (VerticalAlignmentProp) alignment.build());
        node().record(5, VerticalAlign.VERTICAL_ALIGN_CENTER.getNumber());
    }

    public final void fillParent() {
        centerVertically();
    }

    /** The built container as a layout element. */
    public final LayoutBuilder build() {
        return new LayoutBuilder(((GeneratedMessageLite.Builder) proto).build(), fingerprint, kind);
    }

    /** This dimension as a container dimension. */
    public final RootLayout root() {
        GeneratedMessageLite.Builder dimension = RootLayout.newBuilder();
        dimension.copyOnWrite();
        RootLayout.setDimension((RootLayout) dimension.instance, (GeneratedMessageLite) proto);
        return (RootLayout) dimension.build();
    }

    /** A tile request's device parameters, in a builder's instance. */
    public final GeneratedMessageLite.Builder builder() {
        return ((TileRequestMessage) proto).getDeviceParameters().toBuilder();
    }

    /** This int format, with the input set so far, as a dynamic string. */
    public final DynamicText buildText() {
        IntFormatProto format = (IntFormatProto) ((GeneratedMessageLite.Builder) proto).build();
        return new DynamicText(TextSource.of(format), (ContentFingerprint) fingerprint);
    }

    /** The dynamic int modulo 12. */
    public final LayoutBuilder toTwelveHour() {
        GeneratedMessageLite.Builder remainder = DynamicIntProto.newBuilder();
        remainder.copyOnWrite();
        DynamicIntProto.setRemainder((DynamicIntProto) remainder.instance, toIntProto(), 12);
        Fingerprint remainderFingerprint = new Fingerprint(REMAINDER_FINGERPRINT);
        remainderFingerprint.addChild((ContentFingerprint) fingerprint);
        remainderFingerprint.record(2, 12);
        return new LayoutBuilder(remainder.build(), remainderFingerprint, kind);
    }

    public final DynamicIntProto toIntProto() {
        if (proto instanceof DynamicIntProto) {
            return (DynamicIntProto) proto;
        }
        GeneratedMessageLite.Builder value = DynamicIntProto.newBuilder();
        value.copyOnWrite();
        DynamicIntProto.setTimeField((DynamicIntProto) value.instance, (TimeFieldProto) proto);
        return (DynamicIntProto) value.build();
    }

    /** This float format as a dynamic string. */
    @Override
    public final TextSource source() {
        return TextSource.of((GeneratedMessageLite) proto);
    }

    @Override
    public final Fingerprint fingerprint() {
        return Fingerprint.of((ContentFingerprint) fingerprint);
    }
}
