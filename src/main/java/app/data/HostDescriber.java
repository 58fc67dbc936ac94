/*
 * Transformer that only null-checks the incoming socket and returns the configured host address
 * and port as "<address> port <port>".
 */
package app.data;

import app.tile.api.Transformer;
import java.net.InetAddress;
import java.net.Socket;

public final class HostDescriber implements Transformer {
    public InetAddress host;
    public int port;

    @Override
    public final Object transform(Object socket) {
        InetAddress host = this.host;
        int port = this.port;
        ((Socket) socket).getClass();
        return host.getHostAddress() + " port " + port;
    }
}
