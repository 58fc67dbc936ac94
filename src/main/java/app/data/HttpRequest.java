/*
 * Immutable description of an HTTP request. url and headers are rejected when null at
 * construction, while method and body are not checked. equals and hashCode dereference method, so
 * a null method throws there. copy rebuilds a request from an existing one, choosing url and
 * headers by a bitmask.
 */
package app.data;

import app.tile.layout.ProtoUtils;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class HttpRequest {
    public final String method;
    public final String url;
    public final Map headers;
    public final String body;

    public HttpRequest(String method, String url, Map headers, String body) {
        url.getClass();
        headers.getClass();
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    /** Copies the request; bit 2 keeps the url and bit 4 keeps the headers instead of the given ones. */
    public static HttpRequest copy(HttpRequest request, String url, Map headers, int defaults) {
        // For example, defaults 6 keeps both the original url and the original headers. defaults 2
        // keeps the url but takes the given headers, which then must not be null.
        if ((defaults & 2) != 0) {
            url = request.url;
        }
        if ((defaults & 4) != 0) {
            headers = request.headers;
        }
        // Method and body always come from the original request and cannot be replaced through
        // copy.
        String body = request.body;
        String method = request.method;
        url.getClass();
        headers.getClass();
        return new HttpRequest(method, url, headers, body);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof HttpRequest)) {
                return false;
            }
            HttpRequest httpRequest = (HttpRequest) obj;
            if (this.method.equals(httpRequest.method) && Intrinsics.areEqual(this.url, httpRequest.url) && Intrinsics.areEqual(this.headers, httpRequest.headers) && Intrinsics.areEqual(this.body, httpRequest.body)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash covers method, url, headers and body, the same four fields that equals
        // compares, so equal requests hash alike. A null body counts as 0.
        int hashCode = (this.headers.hashCode() + ProtoUtils.combineStringHash(this.url, this.method.hashCode() * 31, 31)) * 31;
        String body = this.body;
        return hashCode + (body == null ? 0 : body.hashCode());
    }

    @Override
    public final String toString() {
        String method = this.method;
        String url = this.url;
        Map headers = this.headers;
        String body = this.body;
        StringBuilder sb = new StringBuilder("HttpRequest(method=");
        sb.append(method);
        sb.append(", url=");
        sb.append(url);
        sb.append(", headers=");
        sb.append(headers);
        sb.append(", body=");
        sb.append(body);
        sb.append(")");
        return sb.toString();
    }
}
