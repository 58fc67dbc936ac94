package app.layout.proto;

public final class LayoutBuilder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder {
  public LayoutBuilder(androidx.wear.protolayout.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
