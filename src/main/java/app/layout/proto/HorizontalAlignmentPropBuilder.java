package app.layout.proto;

/**
* Builder for {@link HorizontalAlignmentProp}.
*/
public final class HorizontalAlignmentPropBuilder extends androidx.wear.protolayout.protobuf.x_2 {
  public HorizontalAlignmentPropBuilder(androidx.wear.protolayout.protobuf.z_2 defaultInstance) {
    super(defaultInstance);
  }

}
