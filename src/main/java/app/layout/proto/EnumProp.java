package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
* Message holding a single enum value.
*/
public final class EnumProp extends androidx.wear.protolayout.protobuf.z_2 {
  public static final int VALUE_FIELD_NUMBER = 1;
  private int value_;
  /**
   *
   * @return The value, or UNRECOGNIZED for an unknown number.
   */
  public EnumPropValue getValue() {
    EnumPropValue result = EnumPropValue.forNumber(value_);
    return result == null ? EnumPropValue.UNRECOGNIZED : result;
  }
  /**
   *
   * @param prop The message to change.
   * @param value The value to set.
   */
  public static void setValue(EnumProp prop, EnumPropValue value) {
    prop.value_ = value.a();
  }

  public static EnumProp getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile androidx.wear.protolayout.protobuf.x0_2 PARSER;

  public static EnumPropBuilder newBuilder() {
    return (EnumPropBuilder) DEFAULT_INSTANCE.d();
  }

  @Override
  public final Object e(
      int n) {
    switch (ComplicationTypes.ordinal(n)) {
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
        return androidx.wear.protolayout.protobuf.z_2.l(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new EnumProp();
      case 4:
        return new EnumPropBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        androidx.wear.protolayout.protobuf.x0_2 parser = PARSER;
        if (parser == null) {
          synchronized (EnumProp.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser = new androidx.wear.protolayout.protobuf.y_2();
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
    androidx.wear.protolayout.protobuf.z_2.p(
        EnumProp.class, DEFAULT_INSTANCE);
  }

}
