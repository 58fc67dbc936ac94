/*
 * Builds Nightscout queries for entries, treatments, device status and profiles. It turns the JSON
 * answers into readings, event markers, a loop status and a compact basal-profile JSON string.
 * Every query goes through get, which shapes the v1 or v3 URL and checks the status. get calls
 * send, which attaches the credentials and, on v3, first requests a JWT when none is cached. The
 * jwt field is state shared across calls: get clears it after a 401 and retries once, so send
 * fetches a new one. Failures are thrown as LoginException, ApiException, ParseException or
 * NetworkException through ShareClient.sneakyThrow, although no method here declares them.
 */
package app.data;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Reads one Nightscout site. API v1 sends the token as the SHA-1 of the API secret (header
 * api-secret) or, for an access token ("name-" and 16 hex digits), as the token parameter. API v3
 * trades the token for a JWT (kept in jwt and reused until refused) and sends it as a bearer token.
 */
public final class NightscoutFetcher {
    /**
     * Chooses the URL shape in get and the kind of auth in send.
     */
    public NightscoutApi api;
    /**
     * Cached v3 bearer token: null until send fetches one, and set back to null by get after a
     * 401.
     */
    public String jwt;
    public HttpClient http;
    /**
     * Site root; get and send append the /api/... paths to it.
     */
    public String baseUrl;
    /**
     * An API secret (sent hashed) or an access token on v1, exchanged for the JWT on v3; it must
     * not be null, because send and isAccessToken call methods on it.
     */
    public String token;

    /** Glucose entries from since on, oldest first. */
    public static List fetchReadings(NightscoutFetcher fetcher, long since) {
        // Asks for one entry per minute since since, plus one, clamped to 1..1000: 30 minutes back
        // gives 31, a day back gives 1000, and a since in the future gives 1.
        int count = (int) Math.max(1, Math.min((System.currentTimeMillis() - since) / 60000 + 1, 1000));
        ArrayList readings = new ArrayList();
        for (JsonElement e : fetcher.get("entries", "entries/sgv.json", "date", since, count)) {
            JsonObject o = (JsonObject) e;
            Double sgv = ValueReaders.readDouble(o, "sgv");
            long time = timeOf(o);
            // Entries without an sgv or without a readable time (timeOf gives 0) are dropped.
            if (sgv != null && time > 0) {
                String direction = ValueReaders.readString(o, "direction");
                // direction is preferred over trend; when both are missing, "" goes to
                // trendFromName.
                String trend = direction != null ? direction : ValueReaders.readString(o, "trend");
                // The sgv is rounded to a whole mg/dL, so 123.6 becomes 124.
                readings.add(new GlucoseReading(time, (int) Math.round(sgv), SyvaDorParser.trendFromName(trend == null ? "" : trend)));
            }
        }
        return CollectionsKt.sortedWith(readings, new KeyComparator(0));
    }

    /** Boluses, carbs and temp basals from the cutoff on, newest first, at most one page. */
    public static List fetchTreatments(NightscoutFetcher fetcher, long cutoff) {
        ArrayList treatments = new ArrayList();
        // Reads at most 1500 documents, or 1000 on v3, where get caps the limit; older treatments
        // past that count are not read.
        for (JsonElement e : fetcher.get("treatments", "treatments.json", "created_at", cutoff, 1500)) {
            JsonObject o = (JsonObject) e;
            long time = timeOf(o);
            Double insulin = ValueReaders.readDouble(o, "insulin");
            Double carbs = ValueReaders.readDouble(o, "carbs");
            String eventType = String.valueOf(ValueReaders.readString(o, "eventType"));
            boolean tempBasal = eventType.equals("Temp Basal");
            Double rate = ValueReaders.readDouble(o, "absolute");
            // Drops documents without a time, and documents other than temp basals that have
            // neither positive insulin nor positive carbs; a temp basal is kept even with no rate.
            if (time <= 0 || (!tempBasal && (insulin == null || insulin <= 0) && (carbs == null || carbs <= 0))) {
                continue;
            }
            // Automatic micro-boluses (OpenAPS/AAPS SMB, Loop automatic bolus) are dimmed.
            boolean automatic = "true".equals(ValueReaders.readString(o, "isSMB")) || "true".equals(ValueReaders.readString(o, "automatic"))
                || eventType.contains("SMB");
            Double duration = tempBasal ? ValueReaders.readDouble(o, "duration") : null;
            // Duration and rate are kept only for temp basals, and the absolute field wins over
            // rate.
            rate = tempBasal ? (rate != null ? rate : ValueReaders.readDouble(o, "rate")) : null;
            // A temp basal's dose is what it delivers over its duration: 1.2 U/h for 30 min is 0.6 U.
            double units = tempBasal ? (rate != null && duration != null ? rate * duration / 60.0 : 0.0) : insulin == null ? 0.0 : insulin;
            // The rate goes into tempRate; reportedRate is always null for Nightscout treatments.
            treatments.add(new EventMarker(time, units, carbs == null ? 0.0 : carbs, duration, null, rate, automatic));
        }
        // Sorted with KeyComparator(1), then reversed to give newest first.
        return CollectionsKt.reversed(CollectionsKt.sortedWith(treatments, new KeyComparator(1)));
    }

    /** The newest loop status from since on (OpenAPS/AAPS or Loop), its gaps filled from older ones. */
    public static LoopStatus fetchLoop(NightscoutFetcher fetcher, long since) {
        LoopStatus loop = null;
        // Reads up to 20 documents, which get returns newest first, so each document is older than
        // what loop holds so far when mergeWith receives it.
        for (JsonElement e : fetcher.get("devicestatus", "devicestatus.json", "created_at", since, 20)) {
            LoopStatus status = parseDeviceStatus((JsonObject) e);
            // Documents that parseDeviceStatus rejects are skipped; the result is null when none
            // is accepted.
            if (status != null) {
                loop = status.mergeWith(loop);
            }
        }
        return loop;
    }

    /**
     * The basal schedules of the stored profiles, oldest first, as JSON:
     * [{"effective":ms,"zone":"Europe/Rome","basal":[[seconds,unitsPerHour],...]}].
     */
    public final String fetchProfiles() {
        ArrayList profiles = new ArrayList();
        // A null field means no time filter, so this reads the ten newest profile documents.
        for (JsonElement e : get("profile", "profile.json", null, 0, 10)) {
            JsonObject doc = (JsonObject) e;
            JsonObject store = object(doc, "store");
            String name = ValueReaders.readString(doc, "defaultProfile");
            // Only the default profile in each document's store is read; a document missing its
            // store, its default name, that profile or a basal array is skipped.
            JsonObject profile = store == null || name == null ? null : object(store, name);
            if (profile == null || !(profile.get("basal") instanceof JsonArray)) {
                continue;
            }
            BasalProfile basal = new BasalProfile();
            Long effective = SyvaDorParser.timestampFrom(doc, "startDate", "date", "created_at");
            // 0 when none of startDate, date or created_at gives a time.
            basal.effective = effective == null ? 0 : effective;
            basal.zone = ValueReaders.readString(profile, "timezone");
            ArrayList entries = new ArrayList();
            for (JsonElement b : (JsonArray) profile.get("basal")) {
                BasalEntry entry = new BasalEntry();
                Double seconds = ValueReaders.readDouble((JsonObject) b, "timeAsSeconds");
                Double value = ValueReaders.readDouble((JsonObject) b, "value");
                // A missing timeAsSeconds or value becomes 0; seconds are truncated to a whole
                // number.
                entry.seconds = seconds == null ? 0 : seconds.intValue();
                entry.unitsPerHour = value == null ? 0f : value.floatValue();
                entries.add(entry);
            }
            basal.entries = CollectionsKt.sortedWith(entries, new KeyComparator(6));
            profiles.add(basal);
        }
        StringBuilder json = new StringBuilder("[");
        for (Object o : CollectionsKt.sortedWith(profiles, new KeyComparator(5))) {
            BasalProfile p = (BasalProfile) o;
            // Only "[" is in the builder before the first profile, so only the first profile gets
            // no leading comma.
            json.append(json.length() == 1 ? "" : ",").append("{\"effective\":").append(p.effective).append(",\"zone\":")
                .append(p.zone == null ? "null" : JsonElementKt.JsonPrimitive(p.zone)).append(",\"basal\":[");
            for (int i = 0; i < p.entries.size(); i++) {
                BasalEntry entry = (BasalEntry) p.entries.get(i);
                // Each entry becomes [seconds,rate] using Java float text: 3600 and 0.85 give
                // [3600,0.85].
                json.append(i == 0 ? "" : ",").append('[').append(entry.seconds).append(',').append(entry.unitsPerHour).append(']');
            }
            json.append("]}");
        }
        return json.append(']').toString();
    }

    /**
     * An openaps block is read in preference to a loop block; a document with neither gives null.
     */
    static LoopStatus parseDeviceStatus(JsonObject status) {
        Long created = SyvaDorParser.timestampFrom(status, "created_at", "date");
        JsonObject openaps = object(status, "openaps");
        JsonObject loop = object(status, "loop");
        if (openaps != null) {
            JsonObject suggested = object(openaps, "suggested");
            if (suggested == null) {
                // The enacted block is used only when there is no suggested block.
                suggested = object(openaps, "enacted");
            }
            JsonElement iobElement = openaps.get("iob");
            // iob may be an array, of which the first element is used, or a single object.
            if (iobElement instanceof JsonArray && !((JsonArray) iobElement).isEmpty()) {
                iobElement = ((JsonArray) iobElement).get(0);
            }
            Double iob = iobElement instanceof JsonObject ? ValueReaders.readDouble((JsonObject) iobElement, "iob") : null;
            if (suggested == null) {
                // Without a suggested or enacted block, the result is an IOB-only status when both
                // iob and a creation time exist, and null otherwise.
                return iob == null || created == null ? null : new LoopStatus(created, iob, null, 4);
            }
            long time = SyvaDorParser.readTimestamp(suggested, created);
            JsonObject predBGs = object(suggested, "predBGs");
            String name = null;
            List forecast = new ArrayList();
            // Takes the first non-empty curve in the order COB, UAM, IOB, ZT, and starts its
            // points at the suggestion's time.
            for (String curve : new String[]{"COB", "UAM", "IOB", "ZT"}) {
                if (predBGs != null && predBGs.get(curve) instanceof JsonArray && !((JsonArray) predBGs.get(curve)).isEmpty()) {
                    name = curve;
                    forecast = points(time, (JsonArray) predBGs.get(curve));
                    break;
                }
            }
            // The IOB from the iob block wins over the suggestion's own IOB field.
            return new LoopStatus(time, iob != null ? iob : ValueReaders.readDouble(suggested, "IOB"), ValueReaders.readDouble(suggested, "COB"),
                ValueReaders.readDouble(suggested, "eventualBG"), forecast, name);
        }
        if (loop != null) {
            Long time = SyvaDorParser.timestampFrom(loop, "timestamp");
            JsonObject iob = object(loop, "iob");
            JsonObject cob = object(loop, "cob");
            JsonObject predicted = object(loop, "predicted");
            List forecast = new ArrayList();
            if (predicted != null && predicted.get("values") instanceof JsonArray) {
                Long start = SyvaDorParser.timestampFrom(predicted, "startDate");
                // The forecast starts at predicted.startDate, else at the loop timestamp, else at
                // 0.
                forecast = points(start != null ? start : time != null ? time : 0, (JsonArray) predicted.get("values"));
            }
            // The status time is the loop timestamp, else the creation time; a status with neither
            // is dropped.
            long at = time != null ? time : created != null ? created : 0;
            return at == 0 ? null : new LoopStatus(at, iob == null ? null : ValueReaders.readDouble(iob, "iob"),
                cob == null ? null : ValueReaders.readDouble(cob, "cob"), null, forecast, forecast.isEmpty() ? null : "Loop");
        }
        return null;
    }

    /**
     * Every value must be a JSON primitive whose content parses as a double, or this throws;
     * readingsFromValues assigns the times starting from start.
     */
    private static List points(long start, JsonArray values) {
        ArrayList numbers = new ArrayList();
        for (JsonElement v : values) {
            numbers.add(Double.valueOf(((JsonPrimitive) v).getContent()));
        }
        ArrayList points = new ArrayList();
        for (Object o : SyvaDorParser.readingsFromValues(start, numbers)) {
            points.add(new PredictedPoint(((TimedValue) o).timeMillis, ((TimedValue) o).value));
        }
        return points;
    }

    /**
     * Returns null when the key is missing or its value is not an object, so callers can test the
     * result instead of casting.
     */
    private static JsonObject object(JsonObject json, String key) {
        Object value = json.get(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    /**
     * 0 marks a document with no usable time; callers treat a time <= 0 as missing.
     */
    private static long timeOf(JsonObject o) {
        Long time = SyvaDorParser.timestampFrom(o, "date", "created_at", "dateString", "timestamp");
        return time == null ? 0 : time;
    }

    /**
     * The documents of one collection from the given time on, newest first, at most count (1000 on
     * v3). v1 filters find[field][$gte] (ms for date, ISO text for created_at); v3 filters date$gte.
     * A null field reads the newest documents.
     */
    final JsonArray get(String collection, String v1Path, String v1Field, long from, int count) {
        // For example, v3 with entries, count 1000 and from 5 gives baseUrl +
        // "/api/v3/entries?sort$desc=date&limit=1000&date$gte=5".
        boolean v3 = api == NightscoutApi.V3;
        StringBuilder url = new StringBuilder(baseUrl);
        if (v3) {
            url.append("/api/v3/").append(collection).append("?sort$desc=date&limit=").append(Math.min(count, 1000));
            if (v1Field != null) {
                url.append("&date$gte=").append(from);
            }
        } else {
            url.append("/api/v1/").append(v1Path).append("?count=").append(count);
            if (v1Field != null) {
                // The key is URL-encoded, so it goes out as find%5Bdate%5D%5B%24gte%5D.
                url.append('&').append(encode("find[" + v1Field + "][$gte]")).append('=')
                    .append(encode(v1Field.equals("date") ? Long.toString(from) : Instant.ofEpochMilli(from).toString()));
            }
            // On v1 an access token goes in the query, while an API secret goes in a header in
            // send.
            if (isAccessToken(token)) {
                url.append("&token=").append(encode(token));
            }
        }
        HttpResponse response = send(url.toString(), v3);
        // The retry also runs when send has just fetched the JWT, because send stores it before
        // making the request. An authorization request that itself failed leaves jwt null, so it
        // skips the retry and goes straight to the checks below.
        if (v3 && response.status == 401 && jwt != null) {
            // The cached JWT has expired: ask for a new one once.
            jwt = null;
            response = send(url.toString(), true);
        }
        // 401 and 403 become LoginException; any other status outside 2xx becomes ApiException.
        if (response.status == 401 || response.status == 403) {
            throw ShareClient.sneakyThrow(new LoginException("Nightscout refused the token (HTTP " + response.status + ")", null));
        }
        if (response.status < 200 || response.status >= 300) {
            throw ShareClient.sneakyThrow(new ApiException("Nightscout answered HTTP " + response.status, null));
        }
        try {
            JsonElement answer = Json.Default.parseToJsonElement(response.body);
            // v3 wraps the array in the result field of an object, while v1 answers with a bare
            // array. A parse error or a failed cast is a RuntimeException, so it also becomes a
            // ParseException.
            return (JsonArray) (answer instanceof JsonObject ? ((JsonObject) answer).get("result") : answer);
        } catch (RuntimeException e) {
            throw ShareClient.sneakyThrow(new ParseException("Nightscout sent an unreadable answer", e));
        }
    }

    private HttpResponse send(String url, boolean v3) {
        Map headers = new LinkedHashMap();
        headers.put("Accept", "application/json");
        try {
            if (v3) {
                if (jwt == null) {
                    // The authorization request carries only the Accept header and puts the token
                    // in the path.
                    HttpResponse auth = http.execute(new HttpRequest("GET", baseUrl + "/api/v2/authorization/request/" + encode(token), headers, null));
                    if (auth.status < 200 || auth.status >= 300) {
                        // A status outside 2xx is returned as it is, so get reports it as a
                        // refusal or an API error.
                        return auth;
                    }
                    jwt = ValueReaders.readString((JsonObject) Json.Default.parseToJsonElement(auth.body), "token");
                }
                headers.put("Authorization", "Bearer " + jwt);
            } else if (token.length() != 0 && !isAccessToken(token)) {
                // The secret is sent as its SHA-1 digest in lowercase hex, 40 characters long.
                headers.put("api-secret", sha1(token));
            }
            return http.execute(new HttpRequest("GET", url, headers, null));
        } catch (IOException e) {
            throw ShareClient.sneakyThrow(new NetworkException(e));
        }
    }

    private static boolean isAccessToken(String token) {
        // The whole token must be one or more characters, a hyphen, then exactly 16 lowercase hex
        // digits, such as "reader-0123456789abcdef".
        return token.matches(".+-[0-9a-f]{16}");
    }

    private static String encode(String text) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each byte as two lowercase hex digits, with a negative byte shown as
                // its unsigned value, so -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
