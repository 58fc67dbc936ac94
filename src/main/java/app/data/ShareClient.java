package app.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * The Share cloud's web services for one account: the sign-in calls and the latest readings, under
 * the region's base URL.
 */
public final class ShareClient {
    public ShareRegion region;
    public String username;
    public String password;
    /** The session id, null before the sign-in. */
    public String token;
    public HttpClient http;

    private static final Pattern DATE = Pattern.compile("Date\\((-?\\d+)");

    /**
     * POSTs the JSON body to the service path and returns the answer's body. An error answer
     * {"Code","Message"} throws DexcomException, or SessionExpiredException for a session call
     * whose session the cloud no longer knows.
     */
    public final String post(String path, String body, boolean sessionCall) {
        Map headers = new LinkedHashMap();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        HttpResponse response;
        try {
            response = http.execute(new HttpRequest("POST", region.url + path, headers, body));
        } catch (IOException e) {
            throw sneakyThrow(new NetworkException(e));
        }
        if (response.status >= 200 && response.status < 300) {
            return response.body;
        }
        String code = null;
        String message = "HTTP " + response.status;
        try {
            JsonObject error = (JsonObject) Json.Default.parseToJsonElement(response.body);
            code = ValueReaders.readString(error, "Code");
            String text = ValueReaders.readString(error, "Message");
            if (text != null) {
                message = text;
            }
        } catch (RuntimeException notJson) {
            // The error body is not the cloud's JSON: the status is the message.
        }
        if (sessionCall && ("SessionIdNotFound".equals(code) || "SessionNotValid".equals(code))) {
            throw new SessionExpiredException(message);
        }
        throw sneakyThrow(new DexcomException(code, message));
    }

    /** The latest readings of the last minutes, at most maxCount, oldest first. */
    public final List fetchReadings(String sessionId, int minutes, int maxCount) {
        String answer = post("Publisher/ReadPublisherLatestGlucoseValues?sessionId=" + sessionId + "&minutes=" + minutes + "&maxCount=" + maxCount, "", true);
        ArrayList readings = new ArrayList();
        try {
            for (JsonElement e : (JsonArray) Json.Default.parseToJsonElement(answer)) {
                JsonObject o = (JsonObject) e;
                Matcher date = DATE.matcher(String.valueOf(ValueReaders.readString(o, "WT")));
                Double value = ValueReaders.readDouble(o, "Value");
                String trend = ValueReaders.readString(o, "Trend");
                if (date.find() && value != null) {
                    readings.add(0, new GlucoseReading(Long.parseLong(date.group(1)), (int) Math.round(value), SyvaDorParser.trendFromName(trend == null ? "" : trend)));
                }
            }
        } catch (RuntimeException e) {
            throw sneakyThrow(new ParseException("Dexcom Share sent unreadable readings", e));
        }
        return readings;
    }

    /** The JSON string a sign-in call answers; a missing or all-zero id means the sign-in failed. */
    public static String requireField(String answer, String name) {
        JsonElement parsed;
        try {
            parsed = Json.Default.parseToJsonElement(answer);
        } catch (RuntimeException e) {
            throw sneakyThrow(new ParseException("Dexcom Share sent no " + name, e));
        }
        String id = parsed instanceof JsonPrimitive ? ((JsonPrimitive) parsed).getContent() : null;
        if (id == null || id.isEmpty() || id.replace("0", "").replace("-", "").isEmpty()) {
            throw sneakyThrow(new LoginException("Dexcom Share sent no " + name, null));
        }
        return id;
    }

    /** Rethrows checked exceptions without declaring them, as the Kotlin callers expect. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
