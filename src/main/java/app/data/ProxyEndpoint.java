/*
 * Value type for a host and port pair; equal endpoints need equal host strings and the same port.
 */
package app.data;

public final class ProxyEndpoint {
    public String host;
    public int port;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProxyEndpoint)) {
            return false;
        }
        ProxyEndpoint otherEndpoint = (ProxyEndpoint) other;
        // host is dereferenced directly, so it must be non-null for equals and hashCode; the hash
        // is host's hash times 31 plus the port.
        if (!host.equals(otherEndpoint.host)) {
            return false;
        }
        return this.port == otherEndpoint.port;
    }

    @Override
    public final int hashCode() {
        int hostHash = host.hashCode() * 31;
        return Integer.hashCode(this.port) + hostHash;
    }

    @Override
    public final String toString() {
        return "ProxyEndpoint(host=" + this.host + ", port=" + this.port + ")";
    }
}
