package app.syvador.sync;

/** What happens when no fresh reading arrives: nothing, or a vibrating notification. */
public enum StaleAlert {
    OFF,
    VIBRATE
}
