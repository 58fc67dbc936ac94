package app.data;

import java.time.format.DateTimeFormatter;

/** Time formats of the loop and SyvaDor answers that ISO_OFFSET_DATE_TIME does not read. */
public final class SyvaDorFormats {
    /** An offset without a colon, with or without fractions: "2024-05-01T10:00:00.000+0200". */
    public static final DateTimeFormatter offsetFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX");
}
