package app.layout.proto;

/**
* Builder for {@link EnumProp}.
*/
public final class EnumPropBuilder extends androidx.wear.protolayout.protobuf.x_2 {
  public EnumPropBuilder(androidx.wear.protolayout.protobuf.z_2 defaultInstance) {
    super(defaultInstance);
  }
}
