/*
 * Enumerates how a parent slide snaps onto its child, with wire numbers 0 to 2 plus UNRECOGNIZED
 * (-1); getNumber refuses UNRECOGNIZED through Errors.illegalArgument.
 */
package app.layout.proto;

import common.Errors;

/**
* How a parent slide will "snap" onto its child.
*/
public enum SlideParentSnap
    implements androidx.wear.protolayout.protobuf.Internal.EnumLite {
  /** SLIDE_PARENT_SNAP_UNDEFINED = 0; */
  SLIDE_PARENT_SNAP_UNDEFINED(0),
  /** SLIDE_PARENT_SNAP_TO_INSIDE = 1; */
  SLIDE_PARENT_SNAP_TO_INSIDE(1),
  /** SLIDE_PARENT_SNAP_TO_OUTSIDE = 2; */
  SLIDE_PARENT_SNAP_TO_OUTSIDE(2),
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
   * Raw number; reading it directly on UNRECOGNIZED gives -1 without the getNumber check.
   */
  public final int value;

  private SlideParentSnap(int value) {
    this.value = value;
  }

}
