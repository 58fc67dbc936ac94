package android.support.wearable.complications;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Stand-in for the Wear support library's TimeDifferenceText (the library can't be had): the time
// between now and a reference period, rounded up to the minimum unit, in one of five styles:
// 1 stopwatch "1:05" / "04:30", 2 short single unit "5m", 3 short dual unit "1h 5m",
// 4 words single unit "5 mins", 5 short words single unit "5 min". Inside the period it is 0 ("Now").
public final class TimeDifferenceText {
    private static final long[] UNITS = {86_400_000L, 3_600_000L, 60_000L, 1_000L};
    private static final String[] SHORT = {"d", "h", "m", "s"};
    private static final String[] WORDS = {"day", "hour", "min", "sec"};
    private static final String[] SHORT_WORDS = {"day", "hr", "min", "sec"};

    public final long referencePeriodStart;
    public final long referencePeriodEnd;
    public final int style;
    public final boolean showNowText;
    public final TimeUnit minimumUnit;

    public TimeDifferenceText(long referencePeriodStart, long referencePeriodEnd, int style, boolean showNowText, TimeUnit minimumUnit) {
        this.referencePeriodStart = referencePeriodStart;
        this.referencePeriodEnd = referencePeriodEnd;
        this.style = style;
        this.showNowText = showNowText;
        this.minimumUnit = minimumUnit;
    }

    public String getTextAt(long now) {
        long diff = Math.max(0L, Math.max(referencePeriodStart - now, now - referencePeriodEnd));
        if (diff == 0L && showNowText) return "Now";
        long min = minimumUnit == null ? 1_000L : minimumUnit.toMillis(1);
        diff = (diff + min - 1) / min * min;
        if (style == 1) {
            long s = diff / 1000;
            return s >= 3600 ? String.format(Locale.ROOT, "%d:%02d", s / 3600, s / 60 % 60)
                    : String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
        }
        int i = 0;
        while (i < 3 && diff < UNITS[i]) i++;
        if (style == 3 && i < 3 && diff % UNITS[i] != 0) {
            long rest = (diff % UNITS[i] + UNITS[i + 1] - 1) / UNITS[i + 1];
            return diff / UNITS[i] + SHORT[i] + " " + rest + SHORT[i + 1];
        }
        long n = (diff + UNITS[i] - 1) / UNITS[i];
        return switch (style) {
            case 4 -> n + " " + WORDS[i] + (n == 1 ? "" : "s");
            case 5 -> n + " " + SHORT_WORDS[i];
            default -> n + SHORT[i];
        };
    }
}
