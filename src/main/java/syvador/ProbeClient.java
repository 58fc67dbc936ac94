package syvador;

import app.tile.api.Transformer;

import java.io.IOException;
import java.net.URL;

import kotlin.text.Regex;

/** The diagnostics' HTTP probe: opens the target through an opener and lets connectionFactory send it. */
public final class ProbeClient {
    /** The common name in an RFC 2253 issuer name, e.g. "R3" in "CN=R3,O=Let's Encrypt,C=US". */
    public static final Regex issuerPattern = new Regex("CN=([^,]+)");

    public Transformer connectionFactory;

    public static long elapsedMillis(long startNanos) {
        return (System.nanoTime() - startNanos) / 1_000_000L;
    }

    /** The HTTP status of a request to url, the connection opened by opener (URL -> URLConnection). */
    public Integer request(String url, Transformer opener) throws IOException {
        return (Integer) connectionFactory.transform(opener.transform(new URL(url)));
    }
}
