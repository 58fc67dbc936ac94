/*
 * Holds the fields of a layout container: its child elements, width, height, horizontal and
 * vertical alignment, and modifiers. Static setters write straight into the given instance.
 * Children build up in the order they are added, and every other setter replaces the previous
 * value. setModifiers is protected, so only subclasses and classes in this package can attach
 * modifiers.
 */
package layoutproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.proto.HorizontalAlignmentProp;
import app.layout.proto.RootLayout;

import java.util.ArrayList;

/**
 * Stand-in for the Wear ProtoLayout container messages (Column, Row, Box): their contents,
 * size, alignments and modifiers. The subclasses name the container kind.
 */
public class ContainerProto extends GeneratedMessageLite {
    /**
     * Starts empty. addContent appends without checking for null or repeats, so an element added
     * twice appears twice.
     */
    private ArrayList<ElementProto> contents_ = new ArrayList<>();
    private RootLayout width_;
    private RootLayout height_;
    private HorizontalAlignmentProp horizontalAlignment_;
    private VerticalAlignmentProp verticalAlignment_;
    private GeneratedMessageLite modifiers_;

    public static void addContent(ContainerProto container, ElementProto element) {
        container.contents_.add(element);
    }

    public static void setWidth(ContainerProto container, RootLayout width) {
        container.width_ = width;
    }

    public static void setHeight(ContainerProto container, RootLayout height) {
        container.height_ = height;
    }

    public static void setHorizontalAlignment(ContainerProto container, HorizontalAlignmentProp alignment) {
        container.horizontalAlignment_ = alignment;
    }

    public static void setVerticalAlignment(ContainerProto container, VerticalAlignmentProp alignment) {
        container.verticalAlignment_ = alignment;
    }

    protected static void setModifiers(ContainerProto container, GeneratedMessageLite modifiers) {
        container.modifiers_ = modifiers;
    }
}
