/*
 * Stores one enum as its raw number and converts to and from EnumPropValue at the accessors, so a
 * number unknown to EnumPropValue is kept as an int yet reads as UNRECOGNIZED. setValue writes
 * straight into the given message. newBuilder and dynamicMethod give the protobuf lite runtime its
 * builder, default instance and shared parser.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
* Message holding a single enum value.
*/
public final class EnumProp extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  public static final int VALUE_FIELD_NUMBER = 1;
  private int value_;
  /**
   *
   * @return The value, or UNRECOGNIZED for an unknown number.
   */
  public EnumPropValue getValue() {
    // forNumber gives null for numbers it does not map; that null becomes UNRECOGNIZED so callers
    // always get a constant.
    EnumPropValue result = EnumPropValue.forNumber(value_);
    return result == null ? EnumPropValue.UNRECOGNIZED : result;
  }
  /**
   *
   * @param prop The message to change.
   * @param value The value to set.
   */
  public static void setValue(EnumProp prop, EnumPropValue value) {
    // Stores the number, not the constant; a null value throws NullPointerException at the
    // getNumber call.
    prop.value_ = value.getNumber();
  }

  public static EnumProp getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile androidx.wear.protolayout.protobuf.Parser PARSER;

  public static EnumPropBuilder newBuilder() {
    return (EnumPropBuilder) DEFAULT_INSTANCE.createBuilder();
  }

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
        return new EnumProp();
      case 4:
        return new EnumPropBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Read once without the lock and once inside it, so at most one parser is published
        // through the volatile field.
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (EnumProp.class) {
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


  private static final EnumProp DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new EnumProp();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        EnumProp.class, DEFAULT_INSTANCE);
  }

}
