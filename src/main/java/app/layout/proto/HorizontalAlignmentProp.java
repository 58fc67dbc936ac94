/*
 * Stores a horizontal alignment as its raw int so unknown numbers are kept, converting through
 * HorizontalAlignment at the accessors. setValue writes into a given message. newBuilder,
 * dynamicMethod and the registered default instance let the protobuf lite runtime build, copy and
 * parse it.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
* Message holding a horizontal alignment value.
*/
public final class HorizontalAlignmentProp extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  public static final int VALUE_FIELD_NUMBER = 1;
  private int value_;
  /**
   *
   * @return The value, or UNRECOGNIZED for an unknown number.
   */
  public HorizontalAlignment getValue() {
    // Example: value_ 4 gives HORIZONTAL_ALIGN_START; value_ 9 makes forNumber return null, which
    // becomes UNRECOGNIZED.
    HorizontalAlignment result = HorizontalAlignment.forNumber(value_);
    return result == null ? HorizontalAlignment.UNRECOGNIZED : result;
  }
  /**
   *
   * @param prop The message to change.
   * @param value The value to set.
   */
  public static void setValue(HorizontalAlignmentProp prop, HorizontalAlignment value) {
    // Passing UNRECOGNIZED goes through getNumber's Errors.illegalArgument path and stores 0 if
    // that call returns; a null value throws NullPointerException.
    prop.value_ = value.getNumber();
  }

  public static HorizontalAlignmentProp getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile androidx.wear.protolayout.protobuf.Parser PARSER;

  public static HorizontalAlignmentPropBuilder newBuilder() {
    // The cast relies on dynamicMethod's builder branch making a HorizontalAlignmentPropBuilder.
    return (HorizontalAlignmentPropBuilder) DEFAULT_INSTANCE.createBuilder();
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
        return new HorizontalAlignmentProp();
      case 4:
        return new HorizontalAlignmentPropBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // The lock and second read make sure only one parser is created even when threads ask at
        // once.
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (HorizontalAlignmentProp.class) {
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

  private static final HorizontalAlignmentProp DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new HorizontalAlignmentProp();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        HorizontalAlignmentProp.class, DEFAULT_INSTANCE);
  }


}
