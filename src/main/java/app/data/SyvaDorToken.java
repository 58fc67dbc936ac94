package app.data;

import app.json.Formatters;
import app.tile.layout.ProtoUtils;
import java.util.Base64;

public final class SyvaDorToken {
    public final String country;
    public final String clientId;
    public final String accessToken;
    public final String refreshToken;
    public final long expiresAt;

    public SyvaDorToken(String str, String str2, String str3, String str4, long j) {
        this.country = str;
        this.clientId = str2;
        this.accessToken = str3;
        this.refreshToken = str4;
        this.expiresAt = j;
    }

    /**
     * Keys are snake_case and expires_at is written as a number. Any reader must use the same
     * names.
     */
    public final String toJson() {
        c2.t_2 builder = new c2.t_2();
        a1.b_2.x0(builder, "country", this.country);
        a1.b_2.x0(builder, "client_id", this.clientId);
        a1.b_2.x0(builder, "access_token", this.accessToken);
        a1.b_2.x0(builder, "refresh_token", this.refreshToken);
        a1.b_2.w0(builder, "expires_at", this.expiresAt);
        return builder.a().toString();
    }

    /** Reads the "sub" claim from the access token's JWT payload, or null if it can't be decoded. */
    public final String subject() {
        Object obj;
        try {
            // Element 1 is the payload in header.payload.signature.
            String str = (String) n1.j_2.y0(this.accessToken, new char[]{'.'}, 6).get(1);
            c2.b_2 b_2 = c2.b_2.c;
            // JWT segments are base64url, so the URL decoder is needed. The standard decoder
            // rejects '-' and '_'.
            byte[] decode = Base64.getUrlDecoder().decode(str);
            decode.getClass();
            c2.h_2 element = b_2.a(new String(decode, n1.a_2.a));
            element.getClass();
            // A payload that is valid JSON but not an object fails this cast and is caught like
            // any decoding error.
            obj = (c2.s_2) element;
        } catch (Throwable th) {
            obj = u0.i_2.k(th);
        }
        c2.s_2 payload = (c2.s_2) (obj instanceof v0.g_2 ? null : obj);
        if (payload != null) {
            return Formatters.stringOrNull(payload, "sub");
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        Object obj2 = obj;
        boolean z = false;
        if (this != obj2) {
            if (obj2 instanceof SyvaDorToken) {
                SyvaDorToken syvaDorToken = (SyvaDorToken) obj2;
                // Fields are compared with equals on this side, so this token's strings must be
                // non-null.
                if (this.country.equals(syvaDorToken.country) && this.clientId.equals(syvaDorToken.clientId) && this.accessToken.equals(syvaDorToken.accessToken) && this.refreshToken.equals(syvaDorToken.refreshToken) && this.expiresAt == syvaDorToken.expiresAt) {
                    z = true;
                }
            }
            return z;
        }
        z = true;
        if (!z) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.expiresAt) + ProtoUtils.combineStringHash(this.refreshToken, ProtoUtils.combineStringHash(this.accessToken, ProtoUtils.combineStringHash(this.clientId, this.country.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // toString leaves out clientId and both tokens and prints only the decoded subject. It
        // decodes the token on every call.
        String subject = subject();
        return "SyvaDorToken(country=" + this.country + ", subject=" + subject + ", expiresAt=" + this.expiresAt + ")";
    }
}
