package app.data;

/** What kind of step a network failure happened in. */
public enum FailureKind {
    DNS,
    CONNECT,
    TLS,
    HTTP,
    OTHER
}
