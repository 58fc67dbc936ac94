/*
 * Reads one account's SyvaDor data in a fixed order. It loads the stored token, finds the servers
 * (from config, else by discovery for the token's country), and renews the token when it expires
 * within a minute. It then finds the account (from session, else from api/who) and GETs api/data
 * from the cumulus server, turning its JSON into SyvaDorData. fetch rewrites config and session as
 * it goes, so saving both after a call spares the next run the discovery and who requests. Every
 * failure leaves fetch unchecked: I/O errors become ConnectionException, and anything else is
 * thrown as it is.
 */
package app.data;

import app.support.Formatters;
import app.syvador.sync.TokenStore;
import app.torrera.signin.SyvaDorSessionCoroutine;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

import remote.DiscoveryClient;

/**
 * Reads SyvaDor's data for the signed-in account. config keeps the account's servers (Servers as
 * JSON, found through discovery), session the account itself (Who as JSON); both are kept by the
 * caller between runs. An expired access token is renewed with the refresh token and stored.
 */
public final class SyvaDorFetcher {
    /**
     * fetch reads the token from here and writes a renewed one back.
     */
    public TokenStore tokens;
    public String config;
    public String session;
    public HttpClient http;

    /**
     * now is epoch ms; it sets both the renewal threshold and the new token's expiry. Example:
     * with now = 1,000,000, a token expiring at 1,050,000 is renewed (1,050,000 <= 1,060,000), and
     * one expiring at 1,070,000 is used as it is.
     */
    public SyvaDorData fetch(long now) {
        try {
            SyvaDorToken token = tokens.loadToken();
            if (token == null) {
                throw new LoginException("Sign in to SyvaDor in Settings first", null);
            }
            Servers servers = config != null ? readServers(config) : discover(token.country);
            // config is written back before any renewal, so the found servers are kept even when
            // the refresh below fails.
            config = writeServers(servers);
            if (token.expiresAt <= now + 60_000L) {
                token = refresh(servers.tokenUrl, token, now);
                // The renewed token is stored before any data call, so a later failure does not
                // lose it.
                tokens.saveToken(token);
            }
            Who who;
            // While session is set, the api/who request is skipped; it is filled only after that
            // request succeeded.
            if (session != null) {
                JsonObject json = parse(session);
                who = new Who(Formatters.requireString(json, "username"), Formatters.requireString(json, "role"), Formatters.optString(json, "patientId"));
            } else {
                JsonObject json = get(servers.syvaDor + "api/who", token);
                who = new Who(Formatters.requireString(json, "username"), Formatters.requireString(json, "role"), Formatters.optString(json, "patientId"));
                // The cached account is written under the same three keys the branch above reads.
                JsonObjectBuilder builder = new JsonObjectBuilder();
                JsonElementBuildersKt.put(builder, "username", who.username);
                JsonElementBuildersKt.put(builder, "role", who.role);
                JsonElementBuildersKt.put(builder, "patientId", who.patientId);
                session = builder.build().toString();
            }
            // A care partner reads the linked patient's data; a patient reads their own.
            String query = who.patientId == null ? "" : "?patientId=" + URLEncoder.encode(who.patientId, "UTF-8");
            return readData(get(servers.cumulus + "api/data" + query, token));
        } catch (Throwable thrown) {
            // I/O failures become ConnectionException; LoginException, ApiException and every
            // other error pass through unchanged and undeclared.
            throw sneakyThrow(thrown instanceof IOException ? new ConnectionException((IOException) thrown) : thrown);
        }
    }

    /** The region's servers for the country, as the sign-in found its sign-in server. */
    private Servers discover(String country) throws Exception {
        // Only the HTTP client is shared with this fetcher; the torrera.syvador.discovery system
        // property can replace the discovery document's URL.
        DiscoveryClient client = new DiscoveryClient(14);
        client.http = http;
        JsonObject discovery = client.fetchJson(System.getProperty("torrera.syvador.discovery", SyvaDorSessionCoroutine.DISCOVERY_URL));
        String region = null;
        // Each supportedCountries entry maps country codes to details, and the first one whose
        // details for this country carry a region wins. A details object without region sets
        // region back to null, and the search goes on.
        for (Object entry : (List) discovery.get("supportedCountries")) {
            Object details = ((JsonObject) entry).get(country);
            if (details instanceof JsonObject && (region = Formatters.optString((JsonObject) details, "region")) != null) {
                break;
            }
        }
        // The first CP entry of that region supplies both data servers and the SSO configuration;
        // with no region, or no matching entry, the loop ends in the exception below.
        for (Object entry : (List) discovery.get("CP")) {
            JsonObject cp = (JsonObject) entry;
            if (region != null && region.equals(Formatters.optString(cp, "region"))) {
                JsonObject sso = client.fetchJson(Formatters.requireString(cp, "SSOConfiguration"));
                JsonObject server = (JsonObject) sso.get("server");
                String port = Formatters.optString(server, "port");
                String prefix = Formatters.optString(server, "prefix");
                prefix = prefix == null ? "" : StringsKt.trim(prefix, '/');
                String base = "https://" + Formatters.requireString(server, "hostname") + (port == null || port.equals("443") ? "" : ":" + port)
                    + (prefix.isEmpty() ? "" : "/" + prefix);
                // The endpoint path is appended as it is, so it has to bring its own leading
                // slash.
                String tokenUrl = base + Formatters.requireString((JsonObject) sso.get("system_endpoints"), "token_endpoint_path");
                return new Servers(Formatters.requireString(cp, "syvaDor"), Formatters.requireString(cp, "cumulus"), tokenUrl);
            }
        }
        throw new IllegalStateException("SyvaDor has no servers for country " + country);
    }

    /**
     * Reads the three keys writeServers stores, so a config saved by an earlier run stands in for
     * discovery.
     */
    private static Servers readServers(String text) {
        JsonObject json = parse(text);
        return new Servers(Formatters.requireString(json, "syvaDor"), Formatters.requireString(json, "cumulus"), Formatters.requireString(json, "tokenUrl"));
    }

    private static String writeServers(Servers servers) {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(builder, "syvaDor", servers.syvaDor);
        JsonElementBuildersKt.put(builder, "cumulus", servers.cumulus);
        JsonElementBuildersKt.put(builder, "tokenUrl", servers.tokenUrl);
        return builder.build().toString();
    }

    /** A new access token from the refresh token (OAuth refresh_token grant). */
    private SyvaDorToken refresh(String tokenUrl, SyvaDorToken token, long now) throws Exception {
        // Both values are URL-encoded to match the form Content-Type of the POST.
        String body = "grant_type=refresh_token&client_id=" + URLEncoder.encode(token.clientId, "UTF-8")
            + "&refresh_token=" + URLEncoder.encode(token.refreshToken, "UTF-8");
        HttpResponse response = http.execute(new HttpRequest("POST", tokenUrl,
            Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded"), body));
        // Any non-2xx answer ends in a LoginException; no retry is made.
        if (response.status < 200 || response.status >= 300) {
            throw new LoginException("SyvaDor refused to renew the sign-in (HTTP " + response.status + "). Sign in again.", null);
        }
        JsonObject json = parse(response.body);
        String refreshToken = Formatters.optString(json, "refresh_token");
        String expiresIn = Formatters.optString(json, "expires_in");
        // expires_in is read as text, and a missing or non-numeric value falls back to 3600 s.
        // Example: "1800" at now = 1,000,000 gives an expiry of 1,000,000 + 1,800,000 = 2,800,000.
        long lifetime = expiresIn == null || StringsKt.toLongOrNull(expiresIn) == null ? 3600L : StringsKt.toLongOrNull(expiresIn);
        // Country and clientId carry over, and the old refresh token is kept when the answer sends
        // no new one.
        return new SyvaDorToken(token.country, token.clientId, Formatters.requireString(json, "access_token"),
            refreshToken != null ? refreshToken : token.refreshToken, now + lifetime * 1000L);
    }

    private JsonObject get(String url, SyvaDorToken token) throws Exception {
        Map headers = new LinkedHashMap();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + token.accessToken);
        HttpResponse response = http.execute(new HttpRequest("GET", url, headers, null));
        // 401 is told apart from other failures: it asks for a new sign-in, while the rest only
        // report the status.
        if (response.status == 401) {
            throw new LoginException("SyvaDor no longer accepts the sign-in. Sign in again.", null);
        }
        if (response.status < 200 || response.status >= 300) {
            throw new ApiException("SyvaDor answered HTTP " + response.status, null);
        }
        return parse(response.body);
    }

    /**
     * The root must be a JSON object; an array or a primitive fails the cast with
     * ClassCastException.
     */
    private static JsonObject parse(String text) {
        return (JsonObject) Json.Default.parseToJsonElement(text);
    }

    /** Readings, treatments, the loop's status and forecast, the last upload and the export rows. */
    private static SyvaDorData readData(JsonObject json) {
        SyvaDorData data = new SyvaDorData();
        data.readings = new ArrayList();
        // sg is rounded to an int (123.6 gives 124); the trend comes from its name, else from
        // rate, else None.
        for (Object o : list(json, "readings")) {
            JsonObject r = (JsonObject) o;
            String trend = SyvaDorParser.stringValue(r, "trend");
            Double rate = ValueReaders.readDouble(r, "rate");
            data.readings.add(new GlucoseReading(SyvaDorParser.readTimestamp(r, null), (int) Math.round(ValueReaders.readDouble(r, "sg")),
                trend != null ? SyvaDorParser.trendFromName(trend) : rate != null ? SyvaDorParser.trendFromRate(rate) : Trend.None));
        }
        data.treatments = new ArrayList();
        for (Object o : list(json, "treatments")) {
            JsonObject t = (JsonObject) o;
            // String.valueOf turns a missing type into "null", which matches no branch: the value
            // is then read from rate and counts as neither dose nor carbs.
            String type = String.valueOf(SyvaDorParser.stringValue(t, "type"));
            Double value = ValueReaders.readDouble(t, type.equals("carbs") ? "grams" : type.equals("bolus") ? "units" : "rate");
            double amount = value == null ? 0.0 : value;
            Double duration = type.equals("tempBasal") ? ValueReaders.readDouble(t, "duration") : null;
            // A temp basal's dose is what it delivers over its duration; a reported rate has none and shows dimmed.
            double units = type.equals("bolus") ? amount : duration != null ? amount * duration / 60.0 : 0.0;
            // Example: a tempBasal with rate 1.2 and duration 30 gives 1.2 × 30 / 60 = 0.6 units.
            // Carbs rows pass their grams with 0 units. A row counts as automatic when it is a
            // basal or its automatic field reads "true".
            data.treatments.add(new EventMarker(SyvaDorParser.readTimestamp(t, null), units, type.equals("carbs") ? amount : 0.0,
                duration, type.equals("basal") ? value : null, type.equals("tempBasal") ? value : null,
                type.equals("basal") || "true".equals(SyvaDorParser.stringValue(t, "automatic"))));
        }
        Object loop = json.get("loop");
        if (loop instanceof JsonObject) {
            JsonObject l = (JsonObject) loop;
            long time = SyvaDorParser.readTimestamp(l, null);
            List forecast = new ArrayList();
            List values = new ArrayList();
            // Values go through toString, so predBGs must hold bare JSON numbers; a quoted number
            // keeps its quotes and fails to parse.
            for (Object v : list(l, "predBGs")) {
                values.add(Double.parseDouble(v.toString()));
            }
            for (Object p : SyvaDorParser.readingsFromValues(time, values)) {
                forecast.add(new PredictedPoint(((TimedValue) p).timeMillis, ((TimedValue) p).value));
            }
            // forecastName is dropped when there is no forecast to name; without a loop object,
            // data.loop stays unset.
            data.loop = new LoopStatus(time, ValueReaders.readDouble(l, "iob"), ValueReaders.readDouble(l, "cob"), ValueReaders.readDouble(l, "eventualBG"),
                forecast, forecast.isEmpty() ? null : SyvaDorParser.stringValue(l, "forecastName"));
        }
        data.lastUploadMillis = SyvaDorParser.timestampFrom(json, "lastUpload");
        data.exportRows = new ArrayList();
        for (Object o : list(json, "export")) {
            JsonObject e = (JsonObject) o;
            data.exportRows.add(new SyvaDorDevice(SyvaDorParser.readTimestamp(e, null), SyvaDorParser.stringValue(e, "type"), SyvaDorParser.stringValue(e, "value")));
        }
        return data;
    }

    /**
     * A missing key or a non-array value yields an empty list, so an absent section reads as
     * empty.
     */
    private static List list(JsonObject json, String key) {
        Object value = json.get(key);
        return value instanceof List ? (List) value : CollectionsKt.emptyList();
    }

    /**
     * The cast to the inferred T (RuntimeException at the call sites) lets checked exceptions
     * leave fetch undeclared; the method never returns, and its return type only lets callers
     * write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
