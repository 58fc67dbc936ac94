/*
 * Walks an error's cause chain to sort it into a failure kind by the first network, TLS or API
 * exception it meets. It then builds screen text from that kind and from the message of the first
 * link that has one. It also splits the stored log string into FailureRecord objects.
 */
package app.data;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

/** Sorts refresh failures into kinds, words them for the screen, and reads the stored failure log. */
public final class ErrorClassifier {
    /**
     * No instances; every member is static.
     */
    private ErrorClassifier() {
    }

    public static FailureKind classify(Throwable error) {
        // The link nearest the top wins: an ApiException wrapping an UnknownHostException counts
        // as HTTP, not DNS.
        for (Throwable e = error; e != null; e = e.getCause()) {
            if (e instanceof UnknownHostException) {
                return FailureKind.DNS;
            }
            if (e instanceof ConnectException || e instanceof NoRouteToHostException || e instanceof SocketTimeoutException) {
                return FailureKind.CONNECT;
            }
            if (e instanceof SSLException) {
                return FailureKind.TLS;
            }
            if (e instanceof ApiException || e instanceof DexcomException || e instanceof LoginException) {
                return FailureKind.HTTP;
            }
        }
        return FailureKind.OTHER;
    }

    /** A short text for the screen, such as "Can't find host example.org" or the error's own message. */
    public static String describe(Throwable error) {
        // SyvaDor errors with a message are shown as they are, with no kind prefix.
        if (error instanceof SyvaDorException && error.getMessage() != null) {
            return error.getMessage();
        }
        Throwable cause = error;
        // Goes down to the first link that has a message, or to the last cause when none has one;
        // the class's simple name is then used as the text.
        while (cause.getCause() != null && cause.getMessage() == null) {
            cause = cause.getCause();
        }
        String message = cause.getMessage() != null ? cause.getMessage() : cause.getClass().getSimpleName();
        // The kind comes from the whole chain of the outer error, so the prefix and the message
        // can come from different links.
        switch (classify(error)) {
            case DNS:
                return "Can't find host " + message;
            case CONNECT:
                return cause instanceof SocketTimeoutException ? "Timed out: " + message : "Can't connect: " + message;
            case TLS:
                return "Secure connection failed: " + message;
            default:
                return message;
        }
    }

    /** The records of the failure log, written as "time,KIND,transport,detail" joined by ';'. */
    public static List parseFailures(String text) {
        ArrayList records = new ArrayList();
        // An empty log splits into one empty item, which has one field and is skipped.
        for (String item : text.split(";")) {
            // Limit -1 keeps trailing empty fields, so a record with an empty detail still has
            // four fields.
            String[] f = item.split(",", -1);
            if (f.length == 4) {
                // A time that isn't a number or an unknown kind name throws, ending the whole read
                // instead of skipping that record.
                records.add(new FailureRecord(Long.parseLong(f[0]), FailureKind.valueOf(f[1]), URLDecoder.decode(f[2], StandardCharsets.UTF_8),
                    URLDecoder.decode(f[3], StandardCharsets.UTF_8)));
            }
        }
        return records;
    }
}
