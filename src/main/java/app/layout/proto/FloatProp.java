/*
 * Holds one float in value_, which defaults to 0 and has no setter here; the protobuf lite runtime
 * reaches it by the name listed in the message info. dynamicMethod returns a FieldBuilder as the
 * builder, the registered default instance, or a parser created on first request and shared
 * afterwards.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;
import dynamic.FieldBuilder;

/**
* Message holding a single float value.
*/
public final class FloatProp extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  public static final int VALUE_FIELD_NUMBER = 1;
  private float value_;
  /**
   *
   * @return The value.
   */
  public float getValue() {
    // Returns 0 for an unset field, which cannot be told apart from an explicit 0 because there is
    // no presence bit.
    return value_;
  }

  public static FloatProp getDefaultInstance() {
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
          "value_",
        };
        java.lang.String info =
            "";
        return androidx.wear.protolayout.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new FloatProp();
      case 4:
        return new FieldBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // The local copy means PARSER is read once on the fast path; the lock and re-read stop a
        // second parser being made under a race.
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (FloatProp.class) {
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


  private static final FloatProp DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FloatProp();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        FloatProp.class, DEFAULT_INSTANCE);
  }

}
