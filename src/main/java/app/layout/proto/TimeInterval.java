/*
 * Holds a start and an end time as two longs, both 0 until set, read through plain getters with no
 * presence tracking. Nothing here checks that start comes before end or that either is
 * non-negative. The protobuf lite runtime reaches the fields by the names in dynamicMethod's
 * message info. The same method returns a ProtoBuilder, the registered default instance or a
 * lazily shared parser.
 */
package app.layout.proto;

import common.Errors;
import common.ComplicationTypes;

/**
 * Message holding a start and an end time in milliseconds.
 */
public final class TimeInterval extends androidx.wear.protolayout.protobuf.GeneratedMessageLite {
  public static final int START_MILLIS_FIELD_NUMBER = 1;
  private long startMillis_;
  /**
   *
   * @return The startMillis.
   */
  public long getStartMillis() {
    // Returns 0 both when unset and when set to 0, since there is no presence bit.
    return startMillis_;
  }
  public static final int END_MILLIS_FIELD_NUMBER = 2;
  private long endMillis_;
  /**
   *
   * @return The endMillis.
   */
  public long getEndMillis() {
    return endMillis_;
  }

  public static TimeInterval getDefaultInstance() {
    return DEFAULT_INSTANCE;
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
        java.lang.Object[] objects = new java.lang.Object[] {
          "startMillis_",
          "endMillis_",
        };
        java.lang.String info =
            "";
        return androidx.wear.protolayout.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      case 3:
        return new TimeInterval();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Checked without and then with the class lock, so this class stores only one parser.
        androidx.wear.protolayout.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (TimeInterval.class) {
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

  private static final TimeInterval DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new TimeInterval();
    androidx.wear.protolayout.protobuf.GeneratedMessageLite.registerDefaultInstance(
        TimeInterval.class, DEFAULT_INSTANCE);
  }

}
