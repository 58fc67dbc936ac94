/*
 * Builder for Timeline that gives the protobuf lite Builder base the default instance to start
 * from.
 */
package app.layout.proto;

/**
* Builder for {@link Timeline}.
*/
public final class TimelineBuilder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder {
  public TimelineBuilder(androidx.wear.protolayout.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
