package dynamicproto;

/** Stand-in for the Wear ProtoLayout ZonedDateTimePartType enum: only the values the app uses. */
public enum TimeField {
    ZONED_DATE_TIME_PART_MINUTE, ZONED_DATE_TIME_PART_HOUR_24H;

    public static TimeField forNumber(int number) {
        switch (number) {
            case 2:
                return ZONED_DATE_TIME_PART_MINUTE;
            case 3:
                return ZONED_DATE_TIME_PART_HOUR_24H;
            default:
                return null;
        }
    }
}
