package app.format;

import java.io.DataInputStream;
import java.io.IOException;

import app.data.ProxyEndpoint;
import app.data.SyvaDorToken;
import app.tile.api.Transformer;

/** Small codecs of the phone link and the settings screen. */
public final class Formatters {
    private Formatters() {
    }

    public static Object decodeWith(Object value, Transformer decoder) {
        return decoder.transform(value);
    }

    public static String readUtf(DataInputStream in) throws IOException {
        return in.readUTF();
    }

    /** The sign-in the phone sent (SyvaDorToken JSON), or null when it sent none. */
    public static SyvaDorToken toSignIn(String text) {
        return app.support.Formatters.parseToken(text);
    }

    /** "host:port" as a proxy endpoint; throws with a message the screen shows when it is not that. */
    public static ProxyEndpoint parseProxy(String text) {
        String value = text.trim();
        int colon = value.lastIndexOf(':');
        int port = -1;
        try {
            port = Integer.parseInt(value.substring(colon + 1));
        } catch (NumberFormatException e) {
            // Reported below.
        }
        if (colon < 1 || port < 1 || port > 65535) {
            throw new IllegalArgumentException("Enter the proxy as host:port");
        }
        ProxyEndpoint endpoint = new ProxyEndpoint();
        endpoint.host = value.substring(0, colon);
        endpoint.port = port;
        return endpoint;
    }
}
