package androidx.wear.watchface.complications.data;

// Stand-in for androidx.wear.watchface.complications.data.TimeDifferenceComplicationText: a text
// counting the time from a reference (app.json.ComplicationRequest builds it).
public final class TimeDifferenceComplicationText extends ComplicationText {
}
