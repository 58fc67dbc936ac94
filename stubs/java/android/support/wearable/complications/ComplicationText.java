package android.support.wearable.complications;

// Stand-in for the Wear support library's wire ComplicationText (the library can't be had): a plain
// text or a time-dependent text, as a watch face receives it.
public final class ComplicationText {
    public final CharSequence surroundingText;
    public final TimeDifferenceText timeDependentText;

    public ComplicationText(CharSequence surroundingText, TimeDifferenceText timeDependentText) {
        this.surroundingText = surroundingText;
        this.timeDependentText = timeDependentText;
    }

    /** The text as the watch face shows it at the given time. */
    public CharSequence getTextAt(long dateTimeMillis) {
        return timeDependentText == null ? surroundingText : timeDependentText.getTextAt(dateTimeMillis);
    }
}
