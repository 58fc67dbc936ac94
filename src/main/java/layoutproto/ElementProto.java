package layoutproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/**
 * Stand-in for the Wear ProtoLayout LayoutElement message: one element of a container, the
 * element message itself (Column, Row, Box, Text, Image or Spacer) held as its only field.
 */
public class ElementProto extends GeneratedMessageLite {
    private GeneratedMessageLite inner_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new ElementProto().createBuilder();
    }

    public static void setElement(ElementProto element, GeneratedMessageLite inner) {
        element.inner_ = inner;
    }

    public static void setRow(ElementProto element, RowProto row) {
        element.inner_ = row;
    }

    /** Takes any container; the all-in-one tile passes its chart Box here. */
    public static void setColumn(ElementProto element, ContainerProto container) {
        element.inner_ = container;
    }
}
