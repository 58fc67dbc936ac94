package app.layout.proto;

public final class LayoutBuilder extends androidx.wear.protolayout.protobuf.x_2 {
  public LayoutBuilder(androidx.wear.protolayout.protobuf.z_2 defaultInstance) {
    super(defaultInstance);
  }
}
