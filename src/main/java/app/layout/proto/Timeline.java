/*
 * Holds an ordered list of LayoutWithValidity entries, starting from the shared immutable empty
 * list. addTimelineEntries appends to a given timeline and swaps in a mutable copy on the first
 * call, so the shared list is never changed. The getter hands out the field itself. dynamicMethod
 * gives the protobuf lite runtime the field list with its element type, a TimelineBuilder, the
 * default instance and a lazily shared parser.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
* A list of layouts with validities.
*/
public final class Timeline extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  public static final int TIMELINE_ENTRIES_FIELD_NUMBER = 1;
  private androidx.wear.protolayout.protobuf.Internal.ProtobufList timelineEntries_ =
      androidx.wear.protolayout.protobuf.ProtobufArrayList.EMPTY_LIST;
  /**
   *
   * @return The timeline entries.
   */
  public androidx.wear.protolayout.protobuf.Internal.ProtobufList getTimelineEntriesList() {
    // Returns the live list, not a copy; a list taken before the first add stays the old empty
    // list, because the add replaces the field.
    return timelineEntries_;
  }
  /**
   *
   * @param timeline The message to change.
   * @param entry The entry to append.
   */
  public static void addTimelineEntries(Timeline timeline, LayoutWithValidity entry) {
    // Dereferences the entry so that a null one throws NullPointerException before the list is
    // touched.
    entry.getClass();
    androidx.wear.protolayout.protobuf.Internal.ProtobufList entries = timeline.timelineEntries_;
    // Replace an immutable list by a mutable copy before adding.
    if (!((androidx.wear.protolayout.protobuf.AbstractProtobufList) entries).isMutable) {
      timeline.timelineEntries_ = androidx.wear.protolayout.protobuf.GeneratedMessageLite.mutableCopy(entries);
    }
    // Example: on a fresh timeline the first call copies the empty list and appends, giving size
    // 1; a second call finds the copy mutable and appends in place, giving size 2.
    timeline.timelineEntries_.add(entry);
  }

  public static Timeline getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile androidx.wear.protolayout.protobuf.Parser PARSER;

  public static TimelineBuilder newBuilder() {
    return (TimelineBuilder) DEFAULT_INSTANCE.createBuilder();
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
          "timelineEntries_",
          LayoutWithValidity.class,
        };
        java.lang.String info =
            "";
        return androidx.wear.protolayout.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new Timeline();
      case 4:
        return new TimelineBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (Timeline.class) {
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


  private static final Timeline DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new Timeline();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Timeline.class, DEFAULT_INSTANCE);
  }


}
