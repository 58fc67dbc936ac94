package app.syvador.sync;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import app.data.ProxyEndpoint;
import app.tile.api.Transformer;

/** Opens a connection to the given URL through the HTTP proxy; both modes do the same. */
public final class ProxyConnector implements Transformer {
    public ProxyEndpoint proxy;
    public final int mode;

    public ProxyConnector(int mode) {
        this.mode = mode;
    }

    @Override
    public Object transform(Object it) {
        try {
            URL url = (URL) it;
            // The host is left unresolved, so name lookup happens at the proxy. This throws
            // NullPointerException if proxy is unset.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(this.proxy.host, this.proxy.port));
            return url.openConnection(proxy);
        } catch (Throwable thrown) {
            // Checked exceptions from openConnection reach the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
