/*
 * Upgrades an already connected socket to TLS through the default HTTPS socket factory, completes
 * the handshake and returns text of the form "<protocol>, issued by <issuer>". The four public
 * fields must be set before getValue runs, and probe is only checked for null. The issuer comes
 * from the first peer certificate when it is an X.509 certificate. Its issuer distinguished name
 * is matched against ProbeClient.issuerPattern, and the first capture group is used, or the whole
 * name when there is no match.
 */
package app.data;

import app.tile.api.ValueHolder;
import app.tile.layout.ProtoUtils;
import syvador.ProbeClient;
import java.lang.invoke.VarHandle;
import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.security.auth.x500.X500Principal;

/** Opens TLS over the given socket and describes the protocol and the issuer of the peer certificate. */
public final class CertificateIssuerFetcher implements ValueHolder {
    public ProbeClient probe;
    public Socket socket;
    public String host;
    public int port;

    @Override
    public final Object getValue() {
        try {
            ProbeClient probe = this.probe;
            Socket socket = this.socket;
            String host = this.host;
            int port = this.port;
            probe.getClass();
            // The false autoClose argument means closing the TLS socket leaves the underlying
            // socket open, so the caller still owns the socket and must close it.
            Socket tlsSocket = HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(socket, host, port, false);
            tlsSocket.getClass();
            SSLSocket sslSocket = (SSLSocket) tlsSocket;
            // The timeout is set before startHandshake so that a peer that stops answering during
            // the handshake fails after 5 seconds instead of blocking the read forever.
            sslSocket.setSoTimeout(5000);
            sslSocket.startHandshake();
            SSLSession session = sslSocket.getSession();
            Certificate[] peerCertificates = session.getPeerCertificates();
            peerCertificates.getClass();
            String issuer = null;
            Certificate first;
            // An empty chain, a certificate that is not X.509, or a null issuer name all leave
            // issuer null, which becomes "unknown" in the result.
            if (peerCertificates.length == 0) {
                first = null;
            } else {
                first = peerCertificates[0];
            }
            X509Certificate x509Certificate;
            if (first instanceof X509Certificate) {
                x509Certificate = (X509Certificate) first;
            } else {
                x509Certificate = null;
            }
            if (x509Certificate != null) {
                X500Principal issuerX500Principal = x509Certificate.getIssuerX500Principal();
                if (issuerX500Principal != null) {
                    String name = issuerX500Principal.getName();
                    if (name != null) {
                        kotlin.text.MatchResult match = ProbeClient.issuerPattern.find(name, 0);
                        if (match != null) {
                            java.util.List groupValues = match.getGroupValues();
                            groupValues.getClass();
                            issuer = (String) groupValues.get(1);
                            // If the pattern matches but group 1 yields null, the full
                            // distinguished name is used instead.
                            if (issuer == null) {
                                issuer = name;
                            }
                        } else {
                            issuer = name;
                        }
                    }
                }
            }
            // For example, a TLS 1.3 session whose chain is empty gives "TLSv1.3, issued by
            // unknown".
            return ProtoUtils.concatThree(session.getProtocol(), ", issued by ", issuer == null ? "unknown" : issuer);
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException pass through unwrapped even though getValue()
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is inferred at the call site, and the cast is erased, so the original throwable is
     * rethrown as it is while the compiler sees no checked exception.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
