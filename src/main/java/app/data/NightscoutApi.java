package app.data;

/** Nightscout REST API generation: v1 with the API secret, v3 with a bearer token. */
public enum NightscoutApi {
    V1,
    V3
}
