package app.link;

import java.util.List;

import app.data.LoopStatus;
import app.data.Prediction;

/** The phone's snapshot: what the phone app shows, relayed to the watch. */
public final class PhoneSnapshot {
    /** GlucoseReadings, oldest first. */
    public List readings;
    /** EventMarkers. */
    public List treatments;
    public LoopStatus loop;
    public Prediction forecast;
    /** The phone's source status: null when it answered, else what went wrong. */
    public String upstream;
    /** The label of the phone's own source, e.g. "Dexcom Share". */
    public String relayedSource;
}
