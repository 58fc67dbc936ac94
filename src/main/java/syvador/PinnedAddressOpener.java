/*
 * Opens a connection to a fixed IP address while keeping the URL's protocol, port, path and query.
 * It sends the original host in the Host header and, for HTTPS, checks the certificate against
 * that host name. Any exception is rethrown unchanged, even though none is declared.
 */
package syvador;

import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/** Opens a URL at a given IP address instead of what its host name resolves to. */
public final class PinnedAddressOpener {
    public final String address;

    public PinnedAddressOpener(String address) {
        this.address = address;
    }

    public URLConnection openConnection(URL url) {
        try {
            // An address containing a colon is treated as IPv6 and bracketed, as URLs require; for
            // example, ::1 becomes [::1].
            String host = address.indexOf(':') >= 0 ? "[" + address + "]" : address;
            URLConnection connection = new URL(url.getProtocol(), host, url.getPort(), url.getFile()).openConnection();
            // The port is added only when the URL names one: host:8443 for an explicit 8443, and
            // the bare host when getPort is -1.
            connection.setRequestProperty("Host", url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort());
            if (connection instanceof HttpsURLConnection) {
                // The certificate must still name the original host.
                ((HttpsURLConnection) connection).setHostnameVerifier((name, session) ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), session));
            }
            return connection;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets checked exceptions such as IOException leave a method that
     * declares none. The return type exists only so callers can write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
