package app.data;

import java.net.InetAddress;
import java.net.Socket;

public final class HostDescriber implements h1.l_2 {
    public InetAddress host;
    public int port;

    @Override
    public final Object h(Object obj) {
        InetAddress host = this.host;
        int port = this.port;
        ((Socket) obj).getClass();
        return host.getHostAddress() + " port " + port;
    }
}
