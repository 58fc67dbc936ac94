/*
 * Immutable token record holding country, client id, access token, refresh token and expiry.
 * toJson writes these five fields under snake_case keys. subject decodes the access token's
 * payload on demand. toString shows only country, subject and expiry, so the raw token strings
 * stay out of logs.
 */
package app.data;

import app.support.Formatters;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;
import java.nio.charset.StandardCharsets;
import app.tile.layout.ProtoUtils;
import java.util.Base64;

public final class SyvaDorToken {
    public final String country;
    public final String clientId;
    public final String accessToken;
    public final String refreshToken;
    public final long expiresAt;

    public SyvaDorToken(String country, String clientId, String accessToken, String refreshToken, long expiresAt) {
        this.country = country;
        this.clientId = clientId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
    }

    public final String toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(builder, "country", this.country);
        JsonElementBuildersKt.put(builder, "client_id", this.clientId);
        JsonElementBuildersKt.put(builder, "access_token", this.accessToken);
        JsonElementBuildersKt.put(builder, "refresh_token", this.refreshToken);
        // expires_at is written as a JSON number, while the other four fields are written as
        // strings.
        JsonElementBuildersKt.put(builder, "expires_at", this.expiresAt);
        return builder.build().toString();
    }

    /** Reads the "sub" claim from the access token's JWT payload, or null if it can't be decoded. */
    public final String subject() {
        Object parsed;
        try {
            // The second dot-separated segment is the payload. A token with no dot throws
            // IndexOutOfBoundsException here, which is caught and gives null.
            String payloadPart = StringsKt.split(this.accessToken, new char[]{'.'}, false, 0).get(1);
            Json json = Json.Default;
            // The URL-safe decoder also accepts segments without "=" padding, which payload
            // segments usually lack.
            byte[] payloadBytes = Base64.getUrlDecoder().decode(payloadPart);
            payloadBytes.getClass();
            JsonElement element = json.parseToJsonElement(new String(payloadBytes, StandardCharsets.UTF_8));
            element.getClass();
            // A payload that decodes to JSON but is not an object, such as an array, fails this
            // cast and also gives null.
            parsed = (JsonObject) element;
        } catch (Throwable error) {
            parsed = ResultKt.createFailure(error);
        }
        JsonObject payload = (JsonObject) (parsed instanceof Result.Failure ? null : parsed);
        if (payload != null) {
            return Formatters.optString(payload, "sub");
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (this != obj) {
            if (obj instanceof SyvaDorToken) {
                SyvaDorToken syvaDorToken = (SyvaDorToken) obj;
                // The string fields are compared with equals on this instance's values, so a null
                // field makes equals throw.
                if (this.country.equals(syvaDorToken.country) && this.clientId.equals(syvaDorToken.clientId) && this.accessToken.equals(syvaDorToken.accessToken) && this.refreshToken.equals(syvaDorToken.refreshToken) && this.expiresAt == syvaDorToken.expiresAt) {
                    equal = true;
                }
            }
            return equal;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each string field is folded in declaration order with the multiplier 31, and expiresAt
        // is added last.
        return Long.hashCode(this.expiresAt) + ProtoUtils.combineStringHash(this.refreshToken, ProtoUtils.combineStringHash(this.accessToken, ProtoUtils.combineStringHash(this.clientId, this.country.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // subject() decodes the payload again on every call, so each toString pays for a Base64
        // decode and a JSON parse.
        String subject = subject();
        return "SyvaDorToken(country=" + this.country + ", subject=" + subject + ", expiresAt=" + this.expiresAt + ")";
    }
}
