/*
 * Builder for HorizontalAlignmentProp; the constructor passes the default instance to the protobuf
 * lite Builder base, which builds from that prototype.
 */
package app.layout.proto;

/**
* Builder for {@link HorizontalAlignmentProp}.
*/
public final class HorizontalAlignmentPropBuilder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder {
  public HorizontalAlignmentPropBuilder(androidx.wear.protolayout.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }

}
