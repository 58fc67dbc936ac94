/*
 * Enumerates horizontal alignments with wire numbers 0 to 5 plus UNRECOGNIZED (-1), and converts
 * numbers back to constants with forNumber.
 */
package app.layout.proto;

import common.Errors;

public enum HorizontalAlignment
    implements androidx.wear.protolayout.protobuf.Internal.EnumLite {
  /** HORIZONTAL_ALIGN_UNDEFINED = 0; */
  HORIZONTAL_ALIGN_UNDEFINED(0),
  /** HORIZONTAL_ALIGN_LEFT = 1; */
  HORIZONTAL_ALIGN_LEFT(1),
  /** HORIZONTAL_ALIGN_CENTER = 2; */
  HORIZONTAL_ALIGN_CENTER(2),
  /** HORIZONTAL_ALIGN_RIGHT = 3; */
  HORIZONTAL_ALIGN_RIGHT(3),
  /** HORIZONTAL_ALIGN_START = 4; */
  HORIZONTAL_ALIGN_START(4),
  /** HORIZONTAL_ALIGN_END = 5; */
  HORIZONTAL_ALIGN_END(5),
  UNRECOGNIZED(-1),
  ;

  @Override
  public final int getNumber() {
    // UNRECOGNIZED has no wire number, so it is reported through Errors.illegalArgument; 0 is
    // returned only if that call returns.
    if (this == UNRECOGNIZED) {
      Errors.illegalArgument(
          "Can't get the number of an unknown enum value.");
      return 0;
    }
    return value;
  }

  /**
   * Returns null, not UNRECOGNIZED, for any number outside 0 to 5, including -1, so callers must
   * map null themselves, as HorizontalAlignmentProp does.
   */
  public static HorizontalAlignment forNumber(int value) {
    switch (value) {
      case 0: return HORIZONTAL_ALIGN_UNDEFINED;
      case 1: return HORIZONTAL_ALIGN_LEFT;
      case 2: return HORIZONTAL_ALIGN_CENTER;
      case 3: return HORIZONTAL_ALIGN_RIGHT;
      case 4: return HORIZONTAL_ALIGN_START;
      case 5: return HORIZONTAL_ALIGN_END;
      default: return null;
    }
  }

  public final int value;

  private HorizontalAlignment(int value) {
    this.value = value;
  }

}
