/*
 * Fetches a JSON document with an HTTP GET through the HttpClient in http, which must be set
 * before use, and returns its top-level object.
 */
package remote;

import app.data.HttpClient;
import app.data.HttpRequest;
import app.data.HttpResponse;

import java.io.IOException;
import java.util.Collections;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;

/** Reads SyvaDor's JSON documents (discovery, SSO configuration). */
public final class DiscoveryClient {
    public HttpClient http;

    public DiscoveryClient(int kind) {
    }

    public JsonObject fetchJson(String url) throws IOException {
        HttpResponse response = http.execute(new HttpRequest("GET", url, Collections.singletonMap("Accept", "application/json"), null));
        // Any status outside 200–299 throws an IOException naming the status and the URL; for
        // example, both 304 and 404 throw.
        if (response.status < 200 || response.status >= 300) {
            throw new IOException("SyvaDor answered HTTP " + response.status + " for " + url);
        }
        // The cast fails with ClassCastException when the top level of the body is an array or a
        // primitive instead of an object.
        return (JsonObject) Json.Default.parseToJsonElement(response.body);
    }
}
