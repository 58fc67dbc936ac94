/*
 * Holds a float that can be given statically, dynamically, or both. The static value sits in a
 * case-tagged slot, and the DynamicFloat message is stored by reference with a presence bit. Two
 * further case-tagged slots, for layout values and alignment, have no accessors here. Accessors
 * read the case or bit first and fall back to defaults rather than null, and dynamicMethod
 * supplies the runtime hooks, including the builder that newBuilder returns.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;
import dynamic.DynamicFloat;

/**
 * Float property with an optional static value and an optional dynamic value.
 */
public final class DynamicFloatProp extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  // The fields below are read and written by name through the message info.
  private int optionalValueCase_ = 0;
  /**
   * Holds a boxed Float when optionalValueCase_ is 1; the case field, not this reference, decides
   * whether the value is present.
   */
  private java.lang.Object optionalValue_;

  private int optionalValueForLayoutCase_ = 0;
  private java.lang.Object optionalValueForLayout_;

  private int alignCase_ = 0;
  private java.lang.Object align_;

  private int bitField0_;

  public static final int VALUE_FIELD_NUMBER = 1;
  /**
   *
   * @return Whether the value field is set.
   */
  public boolean hasValue() {
    return optionalValueCase_ == 1;
  }
  /**
   *
   * @return The value.
   */
  public float getValue() {
    // Example: after setValue(p, 2.5f) the case is 1 and this returns 2.5; on a fresh message it
    // returns 0F, the same as an explicit 0, so use hasValue to tell them apart.
    if (optionalValueCase_ == 1) {
      return (float) optionalValue_;
    }
    return 0F;
  }
  /**
   *
   * @param prop The message to change.
   * @param value The value to set.
   */
  public static void setValue(DynamicFloatProp prop, float value) {
    // Setting the case together with the boxed value keeps hasValue and getValue in agreement; a
    // null prop throws NullPointerException here.
    prop.optionalValueCase_ = 1;
    prop.optionalValue_ = value;
  }
  public static final int VALUE_FOR_LAYOUT_FIELD_NUMBER = 3;

  public static final int VERTICAL_ALIGNMENT_FOR_LAYOUT_FIELD_NUMBER = 4;

  public static final int HORIZONTAL_ALIGNMENT_FOR_LAYOUT_FIELD_NUMBER = 5;

  public static final int DYNAMIC_VALUE_FIELD_NUMBER = 2;
  private DynamicFloat dynamicValue_;
  /**
   *
   * @return Whether the dynamicValue field is set.
   */
  public boolean hasDynamicValue() {
    // Presence of dynamicValue_ is tracked by bit 0x1 of bitField0_.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   *
   * @return The dynamicValue.
   */
  public DynamicFloat getDynamicValue() {
    // An unset field yields the shared DynamicFloat default instance instead of null.
    return dynamicValue_ == null ? DynamicFloat.getDefaultInstance() : dynamicValue_;
  }

  public static DynamicFloatProp getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile androidx.wear.protolayout.protobuf.Parser PARSER;

  public static DynamicFloatPropBuilder newBuilder() {
    // createBuilder gets its builder through dynamicMethod, whose builder branch makes a
    // DynamicFloatPropBuilder, so this cast holds.
    return (DynamicFloatPropBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(
      int method) {
    // By index this returns byte 1, null, the message info, a fresh instance, a
    // DynamicFloatPropBuilder, the default instance or the shared parser; any other index reaches
    // Errors.unsupported.
    switch (ComplicationTypes.ordinal(method)) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        java.lang.Object[] objects = new java.lang.Object[] {
          "optionalValue_",
          "optionalValueCase_",
          "optionalValueForLayout_",
          "optionalValueForLayoutCase_",
          "align_",
          "alignCase_",
          "bitField0_",
          "dynamicValue_",
        };
        java.lang.String info =
            "";
        return androidx.wear.protolayout.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new DynamicFloatProp();
      case 4:
        return new DynamicFloatPropBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (DynamicFloatProp.class) {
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


  private static final DynamicFloatProp DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new DynamicFloatProp();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        DynamicFloatProp.class, DEFAULT_INSTANCE);
  }

}
