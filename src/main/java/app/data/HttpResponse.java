/*
 * Mutable holder for status, body and headers with value equality.
 */
package app.data;

import app.tile.layout.ProtoUtils;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class HttpResponse {
    public int status;
    public String body;
    public Map headers;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HttpResponse)) {
            return false;
        }
        HttpResponse other = (HttpResponse) obj;
        if (this.status != other.status || !Intrinsics.areEqual(this.body, other.body) || !Intrinsics.areEqual(this.headers, other.headers)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // headers is dereferenced here, so null headers throw in hashCode, although equals accepts
        // them through Intrinsics.areEqual.
        return this.headers.hashCode() + ProtoUtils.combineStringHash(this.body, Integer.hashCode(this.status) * 31, 31);
    }

    @Override
    public final String toString() {
        int status = this.status;
        String body = this.body;
        return "HttpResponse(status=" + status + ", body=" + body + ", headers=" + this.headers + ")";
    }
}
