/*
 * Carries one snap setting as a raw int and maps it to SlideParentSnap when read, so numbers this
 * code does not know are kept but read as UNRECOGNIZED. There is no setter here; the protobuf lite
 * runtime fills snapTo_ by the name given in the message info. dynamicMethod supplies a
 * ProtoBuilder, the registered default instance and a parser made on first request.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
* A prop for how parents will snap onto their children.
*/
public final class SlideSnapProp extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  public static final int SNAP_TO_FIELD_NUMBER = 1;
  private int snapTo_;
  /**
   *
   * @return The snapTo, or UNRECOGNIZED for an unknown number.
   */
  public SlideParentSnap getSnapTo() {
    SlideParentSnap result;
    // Example: snapTo_ 2 gives SLIDE_PARENT_SNAP_TO_OUTSIDE, while 5 reaches the default branch
    // and comes back as UNRECOGNIZED rather than null.
    switch (snapTo_) {
      case 0:
        result = SlideParentSnap.SLIDE_PARENT_SNAP_UNDEFINED;
        break;
      case 1:
        result = SlideParentSnap.SLIDE_PARENT_SNAP_TO_INSIDE;
        break;
      case 2:
        result = SlideParentSnap.SLIDE_PARENT_SNAP_TO_OUTSIDE;
        break;
      default:
        result = null;
    }
    return result == null ? SlideParentSnap.UNRECOGNIZED : result;
  }

  public static SlideSnapProp getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile androidx.wear.protolayout.protobuf.Parser PARSER;

  @Override
  public final Object dynamicMethod(
      int method) {
    switch (ComplicationTypes.ordinal(method)) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        java.lang.Object[] objects = new java.lang.Object[] {
          "snapTo_",
        };
        java.lang.String info =
            "";
        return androidx.wear.protolayout.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new SlideSnapProp();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Double-checked so that only one parser is created and published through the volatile
        // field.
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (SlideSnapProp.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser = new DefaultInstanceBasedParser();
            }
          }
        }
        return parser;
    }
    Errors.unsupported();
    return null;
  }

  private static final SlideSnapProp DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new SlideSnapProp();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        SlideSnapProp.class, DEFAULT_INSTANCE);
  }

}
