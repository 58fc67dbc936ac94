/*
 * Builder for EnumProp that hands the default instance to the protobuf lite Builder base as its
 * starting point.
 */
package app.layout.proto;

/**
* Builder for {@link EnumProp}.
*/
public final class EnumPropBuilder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder {
  public EnumPropBuilder(androidx.wear.protolayout.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
