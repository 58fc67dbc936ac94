package app.data;

/** What kind of step a network failure happened in. */
public enum DnsErrorKind {
    DNS,
    CONNECT,
    TLS,
    HTTP,
    OTHER
}
