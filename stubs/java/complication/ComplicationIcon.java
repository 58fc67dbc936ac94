package complication;

// Stand-in for androidx.wear.watchface.complications.data.TimeDifferenceComplicationText: a text
// counting the time from a reference (app.json.ComplicationRequest builds it).
public final class ComplicationIcon extends ComplicationText {
}
