/*
 * Enumerates arc directions with their wire numbers 0 to 2, plus UNRECOGNIZED (-1) for numbers
 * outside that set; getNumber refuses UNRECOGNIZED through Errors.illegalArgument.
 */
package app.layout.proto;

import common.Errors;

/**
* Type for the direction of an Arc shape.
*/
public enum ArcDirection
    implements androidx.wear.protolayout.protobuf.Internal.EnumLite {
  /** ARC_DIRECTION_NORMAL = 0; */
  ARC_DIRECTION_NORMAL(0),
  /** ARC_DIRECTION_CLOCKWISE = 1; */
  ARC_DIRECTION_CLOCKWISE(1),
  /** ARC_DIRECTION_COUNTER_CLOCKWISE = 2; */
  ARC_DIRECTION_COUNTER_CLOCKWISE(2),
  UNRECOGNIZED(-1),
  ;

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      Errors.illegalArgument(
          "Can't get the number of an unknown enum value.");
      return 0;
    }
    return value;
  }


  /**
   * Raw number, readable directly even on UNRECOGNIZED, where it gives -1 without the getNumber
   * check.
   */
  public final int value;

  private ArcDirection(int value) {
    this.value = value;
  }

}
