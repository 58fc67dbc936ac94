/*
 * Performs one HTTP exchange per execute call. It opens the connection, through the opener when
 * one is set, and applies the timeouts, method, headers and optional UTF-8 body. It then reads the
 * status, body text and headers into an HttpResponse, and disconnects in a finally block. The
 * second constructor chooses its defaults from a bit mask.
 */
package app.data;

import app.tile.api.Transformer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP over URLConnection. The opener turns a URL into a connection (through a proxy, for
 * example); without one the URL opens its own connection.
 */
public final class HttpClient {
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final Transformer opener;

    public HttpClient(int connectTimeoutMs, int readTimeoutMs, Transformer opener) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.opener = opener;
    }

    /** Defaults: bit 1 a 15 s connect timeout, bit 2 a 30 s read timeout, bit 4 no opener. */
    public HttpClient(Transformer opener, int defaults) {
        // Defaults 7 gives 15000, 30000 and no opener; defaults 0 keeps the opener and leaves both
        // timeouts at 0, which HttpURLConnection treats as no timeout.
        this((defaults & 1) != 0 ? 15000 : 0, (defaults & 2) != 0 ? 30000 : 0, (defaults & 4) != 0 ? null : opener);
    }

    /** Sends the request; any HTTP status comes back as a response, only I/O failures throw. */
    public HttpResponse execute(HttpRequest request) throws IOException {
        URL url = new URL(request.url);
        // The opener must return an HttpURLConnection for the URL, or the cast throws.
        HttpURLConnection connection = (HttpURLConnection) (opener != null ? opener.transform(url) : url.openConnection());
        try {
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setRequestMethod(request.method);
            for (Object o : request.headers.entrySet()) {
                Map.Entry header = (Map.Entry) o;
                connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            // A null body writes nothing, so GET requests go out without one; setDoOutput must
            // come before getOutputStream.
            if (request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            HttpResponse response = new HttpResponse();
            response.status = connection.getResponseCode();
            // A status of 400 or more is read from the error stream, which can be null when the
            // server sent no body; the body text is then empty.
            InputStream in = response.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    // Copies the stream in 8 KB chunks into memory until the end of the stream.
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            response.body = new String(body.toByteArray(), StandardCharsets.UTF_8);
            Map headers = new LinkedHashMap();
            // HttpURLConnection lists the status line under a null key, which is skipped; repeated
            // values of one header are joined with ", ".
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    headers.put(field.getKey(), String.join(", ", field.getValue()));
                }
            }
            response.headers = headers;
            return response;
        } finally {
            // Runs even when a step above throws, so a failed request still releases its
            // connection.
            connection.disconnect();
        }
    }
}
