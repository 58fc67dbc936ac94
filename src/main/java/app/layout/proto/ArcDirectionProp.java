/*
 * Wraps one arc direction stored as a raw int and turns it into an ArcDirection on read. value_
 * has no setter in this class; the protobuf lite runtime reaches it by the name listed in the
 * message info. dynamicMethod supplies the runtime hooks: a parser made on first request and
 * shared, and a single default instance registered when the class loads.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
* The direction of an Arc shape.
*/
public final class ArcDirectionProp extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  public static final int VALUE_FIELD_NUMBER = 1;
  private int value_;
  /**
   *
   * @return The value, or UNRECOGNIZED for an unknown number.
   */
  public ArcDirection getValue() {
    ArcDirection result;
    // Maps the stored number by hand: 0, 1 and 2 give the matching constant, and any other number,
    // for example 7 or -1, falls to null and then to UNRECOGNIZED, so callers never get null.
    switch (value_) {
      case 0:
        result = ArcDirection.ARC_DIRECTION_NORMAL;
        break;
      case 1:
        result = ArcDirection.ARC_DIRECTION_CLOCKWISE;
        break;
      case 2:
        result = ArcDirection.ARC_DIRECTION_COUNTER_CLOCKWISE;
        break;
      default:
        result = null;
    }
    return result == null ? ArcDirection.UNRECOGNIZED : result;
  }

  public static ArcDirectionProp getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile androidx.wear.protolayout.protobuf.Parser PARSER;

  @Override
  public final Object dynamicMethod(
      int method) {
    // Picks what to return by the index ComplicationTypes.ordinal gives for the requested method;
    // an index outside 0 to 6 falls through to Errors.unsupported.
    switch (ComplicationTypes.ordinal(method)) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        // Must match the private field name exactly, because the runtime looks the field up by
        // this string.
        java.lang.Object[] objects = new java.lang.Object[] {
          "value_",
        };
        java.lang.String info =
            "";
        return androidx.wear.protolayout.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new ArcDirectionProp();
      case 4:
        return new CircularBorderBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // The volatile read skips the lock once PARSER is set, and the second read inside the lock
        // keeps two racing threads from each making a parser.
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (ArcDirectionProp.class) {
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


  private static final ArcDirectionProp DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new ArcDirectionProp();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ArcDirectionProp.class, DEFAULT_INSTANCE);
  }


}
