package app.data;

import app.tile.layout.ProtoUtils;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class HttpRequest {
    public final String method;
    public final String url;
    public final Map headers;
    public final String body;

    /**
     * url and headers are required, and the getClass calls throw on null. method is not checked
     * here, but equals and hashCode call it. body may be null.
     */
    public HttpRequest(String str, String str2, Map map, String str3) {
        str2.getClass();
        map.getClass();
        this.method = str;
        this.url = str2;
        this.headers = map;
        this.body = str3;
    }

    /** Copies the request; bit 2 keeps the url and bit 4 keeps the headers instead of the given ones. */
    public static HttpRequest copy(HttpRequest httpRequest, String str, Map map, int i) {
        if ((i & 2) != 0) {
            str = httpRequest.url;
        }
        if ((i & 4) != 0) {
            map = httpRequest.headers;
        }
        // method and body always come from the source request. Only url and headers can be
        // replaced.
        String str2 = httpRequest.body;
        String str3 = httpRequest.method;
        // These checks run after the flags apply, so a null replacement whose bit is clear fails
        // here.
        str.getClass();
        map.getClass();
        return new HttpRequest(str3, str, map, str2);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean r = true;
        if (this != obj) {
            if (!(obj instanceof HttpRequest)) {
                return false;
            }
            HttpRequest httpRequest = (HttpRequest) obj;
            if (this.method.equals(httpRequest.method) && Intrinsics.areEqual(this.url, httpRequest.url) && Intrinsics.areEqual(this.headers, httpRequest.headers) && Intrinsics.areEqual(this.body, httpRequest.body)) {
                return r;
            }
            return false;
        }
        return r;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.headers.hashCode() + ProtoUtils.combineStringHash(this.url, this.method.hashCode() * 31, 31)) * 31;
        String str = this.body;
        // A null body hashes as 0.
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        String str = this.method;
        String str2 = this.url;
        Map map = this.headers;
        String str3 = this.body;
        StringBuilder sb = new StringBuilder("HttpRequest(method=");
        sb.append(str);
        sb.append(", url=");
        sb.append(str2);
        sb.append(", headers=");
        sb.append(map);
        sb.append(", body=");
        sb.append(str3);
        sb.append(")");
        return sb.toString();
    }
}
