package app.pairing;

import app.functions.Delayer;
import app.tile.api.ValueHolder;

/** One pairing run of the settings screen: its clock, the pause between tries, and whether it was cancelled. */
public final class PairingState {
    public ValueHolder clock;
    public Delayer backoff;
    public volatile boolean cancelled;
}
