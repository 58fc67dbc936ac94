package layoutproto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/**
 * Stand-in for the Wear ProtoLayout LayoutElement message: one element of a container, the
 * element message itself (Column, Row, Box, Text, Image or Spacer) held as its only field.
 */
public class ElementProto extends z_2 {
    private z_2 inner_;

    public static x_2 newBuilder() {
        return new ElementProto().d();
    }

    public static void setElement(ElementProto element, z_2 inner) {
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
