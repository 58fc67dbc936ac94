/*
 * Groups three optional sub-messages, clickable, semantics and opacity. Each is stored by
 * reference and marked present by its own bit in bitField0_. The getters test only the reference
 * and fall back to the sub-message's default instance, so they never return null; callers use the
 * has methods to check presence. dynamicMethod gives the protobuf lite runtime the field list, a
 * builder, the default instance and a lazily shared parser.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
* Modifiers for layout elements: clickability, semantics and opacity.
*/
public final class Modifiers extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  /**
   * Presence bits: 0x1 is clickable, 0x2 is semantics, 0x4 is opacity; each has method tests one
   * of them.
   */
  private int bitField0_;
  public static final int CLICKABLE_FIELD_NUMBER = 1;
  private Clickable clickable_;
  /**
   *
   * @return Whether the clickable field is set.
   */
  public boolean hasClickable() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   *
   * @return The clickable.
   */
  public Clickable getClickable() {
    return clickable_ == null ? Clickable.getDefaultInstance() : clickable_;
  }

  public static final int SEMANTICS_FIELD_NUMBER = 2;
  private Semantics semantics_;
  /**
   *
   * @return Whether the semantics field is set.
   */
  public boolean hasSemantics() {
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   *
   * @return The semantics.
   */
  public Semantics getSemantics() {
    return semantics_ == null ? Semantics.getDefaultInstance() : semantics_;
  }

  /**
   * Field numbers identify fields on the wire, so changing 4 here would stop existing data from
   * matching this field.
   */
  public static final int OPACITY_FIELD_NUMBER = 4;
  private OpacityProp opacity_;
  /**
   *
   * @return Whether the opacity field is set.
   */
  public boolean hasOpacity() {
    return ((bitField0_ & 0x00000004) != 0);
  }
  /**
   *
   * @return The opacity.
   */
  public OpacityProp getOpacity() {
    return opacity_ == null ? OpacityProp.getDefaultInstance() : opacity_;
  }

  public static Modifiers getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder newBuilder() {
    // Returns the base Builder made through dynamicMethod's builder branch, typed only as the
    // library Builder.
    return DEFAULT_INSTANCE.createBuilder();
  }

  /** A text's modifiers: none of the fields is set by default. */
  public static void setDefault(Modifiers modifiers) {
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
        // bitField0_ is listed first, ahead of the three fields whose presence it records.
        java.lang.Object[] objects = new java.lang.Object[] {
          "bitField0_",
          "clickable_",
          "semantics_",
          "opacity_",
        };
        java.lang.String info =
            "";
        return androidx.wear.protolayout.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new Modifiers();
      case 4:
        return new CircularBorderBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Created lazily under the class lock with a second read, so concurrent first calls share
        // one parser.
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (Modifiers.class) {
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


  private static final Modifiers DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new Modifiers();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Modifiers.class, DEFAULT_INSTANCE);
  }


}
