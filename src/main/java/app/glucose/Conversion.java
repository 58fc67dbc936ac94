/*
 * Each instance does one fixed conversion chosen by kind at construction; transform dispatches on
 * it, and any kind not handled by a case (12 among them) opens a URL's connection.
 */
package app.glucose;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import app.data.FailureRecord;
import app.data.PredictedPoint;
import app.tile.api.Transformer;

/**
 * Small conversions handed to joins and clients, chosen by kind: 6 a forecast point as
 * "time,mgdl,lower,upper", 8 a form field as "name=value" (URL-encoded), 10 the HTTP status of an
 * opened connection (5 s timeouts, no redirects), 11 an address's text, 12 a URL's connection,
 * 17 a failure record as "time,KIND,transport,detail".
 */
public final class Conversion implements Transformer {
    public final int kind;

    public Conversion(int kind) {
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public Object transform(Object value) {
        try {
            switch (kind) {
                case 6: {
                    PredictedPoint p = (PredictedPoint) value;
                    // Missing bounds become empty fields, e.g. a point with no lower bound gives
                    // "time,mgdl,,upper".
                    return p.timeMillis + "," + p.mgdl + "," + (p.lower == null ? "" : p.lower) + "," + (p.upper == null ? "" : p.upper);
                }
                case 8: {
                    Map.Entry field = (Map.Entry) value;
                    // Key and value are both encoded, so '=' or '&' inside them cannot split the
                    // form body.
                    return URLEncoder.encode((String) field.getKey(), "UTF-8") + "=" + URLEncoder.encode((String) field.getValue(), "UTF-8");
                }
                case 10: {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) value;
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(5000);
                    // With redirects off, a 3xx status is returned as the answer itself.
                    c.setInstanceFollowRedirects(false);
                    try {
                        return c.getResponseCode();
                    } finally {
                        // The connection is closed in finally, also when reading the status
                        // throws.
                        c.disconnect();
                    }
                }
                case 11:
                    return ((InetAddress) value).getHostAddress();
                case 17: {
                    FailureRecord r = (FailureRecord) value;
                    // transport and detail are URL-encoded, so commas inside them cannot split the
                    // record's four fields.
                    return r.timeMillis + "," + r.kind.name() + "," + URLEncoder.encode(r.transport, "UTF-8") + "," + URLEncoder.encode(r.detail, "UTF-8");
                }
                default:
                    // openConnection only creates the connection object; kind 10 is what connects
                    // and reads it.
                    return ((URL) value).openConnection();
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this path only satisfies the checked signature.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            // transform declares no checked exceptions, so I/O errors are rethrown undeclared.
            throw sneakyThrow(e);
        }
    }
}
