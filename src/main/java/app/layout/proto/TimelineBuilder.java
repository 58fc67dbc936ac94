package app.layout.proto;

/**
* Builder for {@link Timeline}.
*/
public final class TimelineBuilder extends androidx.wear.protolayout.protobuf.x_2 {
  public TimelineBuilder(androidx.wear.protolayout.protobuf.z_2 defaultInstance) {
    super(defaultInstance);
  }
}
