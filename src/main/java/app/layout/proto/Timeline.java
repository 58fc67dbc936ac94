package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
* A list of layouts with validities.
*/
public final class Timeline extends androidx.wear.protolayout.protobuf.z_2 {
  public static final int TIMELINE_ENTRIES_FIELD_NUMBER = 1;
  private androidx.wear.protolayout.protobuf.c0_2 timelineEntries_ =
      androidx.wear.protolayout.protobuf.z0_2.d;
  /**
   *
   * @return The timeline entries.
   */
  public androidx.wear.protolayout.protobuf.c0_2 getTimelineEntriesList() {
    return timelineEntries_;
  }
  /**
   *
   * @param timeline The message to change.
   * @param entry The entry to append.
   */
  public static void addTimelineEntries(Timeline timeline, LayoutWithValidity entry) {
    entry.getClass();
    androidx.wear.protolayout.protobuf.c0_2 entries = timeline.timelineEntries_;
    // Replace an immutable list by a mutable copy before adding.
    if (!((androidx.wear.protolayout.protobuf.b_2) entries).a) {
      timeline.timelineEntries_ = androidx.wear.protolayout.protobuf.z_2.k(entries);
    }
    timeline.timelineEntries_.add(entry);
  }

  public static Timeline getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile androidx.wear.protolayout.protobuf.x0_2 PARSER;

  public static TimelineBuilder newBuilder() {
    return (TimelineBuilder) DEFAULT_INSTANCE.d();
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
          "timelineEntries_",
          LayoutWithValidity.class,
        };
        java.lang.String info =
            "";
        return androidx.wear.protolayout.protobuf.z_2.l(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new Timeline();
      case 4:
        return new TimelineBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        androidx.wear.protolayout.protobuf.x0_2 parser = PARSER;
        if (parser == null) {
          synchronized (Timeline.class) {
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


  private static final Timeline DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new Timeline();
    androidx.wear.protolayout.protobuf.z_2.p(
        Timeline.class, DEFAULT_INSTANCE);
  }


}
