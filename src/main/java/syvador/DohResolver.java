/*
 * Resolves a host name to IPv4 addresses by asking a DNS-over-HTTPS JSON endpoint instead of the
 * system resolver. lookup builds the query URL and sends it with a new HttpClient. It requires
 * HTTP 200, parses the JSON and keeps the data of the type-1 answer records.
 */
package syvador;

import app.data.HttpClient;
import app.data.HttpRequest;
import app.data.HttpResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

/** DNS over HTTPS, JSON form: GET endpoint?name=host&type=A with Accept application/dns-json. */
public final class DohResolver {
    public final String endpoint;

    public DohResolver(String endpoint) {
        this.endpoint = endpoint;
    }

    /** The IPv4 addresses of the answer, in its order; empty when the name has none. */
    public List<String> lookup(String host) throws IOException {
        // The host is form-encoded so that it stays a single parameter. Because '?' is appended
        // here, endpoint must not carry a query of its own.
        String url = endpoint + "?name=" + URLEncoder.encode(host, "UTF-8") + "&type=A";
        // Each lookup builds its own client, passing 5000 and 5000 as its first two arguments.
        HttpResponse response = new HttpClient(5000, 5000, null)
            .execute(new HttpRequest("GET", url, Collections.singletonMap("Accept", "application/dns-json"), null));
        // Only exactly 200 passes; other 2xx codes throw, unlike DiscoveryClient.
        if (response.status != 200) {
            throw new IOException("DNS-over-HTTPS answered HTTP " + response.status);
        }
        JsonObject answer = (JsonObject) Json.Default.parseToJsonElement(response.body);
        List<String> addresses = new ArrayList<>();
        Object records = answer.get("Answer");
        // A reply with no Answer array, as for a name with no records, gives an empty list rather
        // than an error.
        if (records instanceof List) {
            for (Object record : (List) records) {
                JsonObject fields = (JsonObject) record;
                // Type 1 is an A record; CNAME steps (type 5) are skipped.
                if ("1".equals(JsonElementKt.getJsonPrimitive((JsonElement) fields.get("type")).getContent())) {
                    // getContent gives the unquoted string, so the list holds plain dotted
                    // addresses.
                    addresses.add(JsonElementKt.getJsonPrimitive((JsonElement) fields.get("data")).getContent());
                }
            }
        }
        return addresses;
    }
}
