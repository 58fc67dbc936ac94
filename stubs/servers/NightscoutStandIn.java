/*
 * Serves Nightscout's v1 reads and POSTs, v2 token exchange and v3 reads over plain HTTP on the
 * loopback address, from collections loaded once from a JSON file and kept only in memory. Unlike
 * Nightscout, documents get no _id, results are always sorted newest first by date, and JWTs are
 * signed with a key made at each start, so they stop working after a restart.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a Nightscout server (the real one needs MongoDB): serves the API v1 and v3 reads
 * TorreRa makes from the documents it holds, newest first, filtered by time and count.
 *
 * Run: java stubs/servers/NightscoutStandIn.java <port> <data.json> [secret]
 *   (e.g. stubs/servers/nightscout-data.json)
 *
 * data.json: {"entries":[...], "treatments":[...], "devicestatus":[...], "profile":[...],
 * "tokens":["reader-0123456789abcdef"]}. A document may give "ago" (minutes before the start)
 * instead of its time: it gets date/created_at (and dateString/mills) from it. Documents POSTed to
 * /api/v1/{entries,treatments,devicestatus} are added. v1 accepts the header api-secret (the secret
 * or its SHA-1 hex) or ?token= with an access token; /api/v2/authorization/request/<access token>
 * gives a one-hour JWT that v3 takes as a bearer token. Without a secret, v1 needs no credentials.
 */
public final class NightscoutStandIn {
    private final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
    private final List<Object> tokens;
    private final String secret;
    private final byte[] key = Long.toString(System.nanoTime()).getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    public NightscoutStandIn(String dataJson, String secret) {
        Map<String, Object> data = (Map<String, Object>) new Json(dataJson).value();
        for (String name : new String[]{"entries", "treatments", "devicestatus", "profile"}) {
            collections.put(name, new ArrayList<>());
            for (Object doc : (List<Object>) data.getOrDefault(name, new ArrayList<>())) {
                add(name, (Map<String, Object>) doc);
            }
        }
        this.tokens = (List<Object>) data.getOrDefault("tokens", new ArrayList<>());
        this.secret = secret;
    }

    public static void main(String[] args) throws IOException {
        NightscoutStandIn standIn = new NightscoutStandIn(Files.readString(Path.of(args[1])), args.length > 2 ? args[2] : null);
        standIn.start(Integer.parseInt(args[0]));
        System.out.println("Nightscout stand-in on http://127.0.0.1:" + standIn.port());
    }

    public NightscoutStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a document, giving it both time fields (date in ms, created_at ISO) when it has one. */
    public synchronized void add(String collection, Map<String, Object> doc) {
        Long time = doc.containsKey("ago") ? Long.valueOf(System.currentTimeMillis() - ((Number) doc.remove("ago")).longValue() * 60000)
            : millis(doc.getOrDefault("date", doc.getOrDefault("created_at", doc.get("startDate"))));
        if (time != null) {
            String iso = Instant.ofEpochMilli(time).toString();
            doc.putIfAbsent("date", time);
            doc.putIfAbsent("created_at", iso);
            doc.putIfAbsent(collection.equals("profile") ? "startDate" : collection.equals("entries") ? "dateString" : "mills",
                collection.equals("devicestatus") || collection.equals("treatments") ? (Object) time : iso);
        }
        collections.get(collection).add(doc);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = new LinkedHashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String part : raw == null ? new String[0] : raw.split("&")) {
                int eq = part.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
            if (path.startsWith("/api/v2/authorization/request/")) {
                String token = path.substring("/api/v2/authorization/request/".length());
                if (!tokens.contains(token)) {
                    reply(exchange, 401, error(401, "Unauthorized"));
                    return;
                }
                long now = System.currentTimeMillis() / 1000;
                String payload = Json.write(Map.of("accessToken", token, "iat", now, "exp", now + 3600));
                reply(exchange, 200, Json.write(Map.of("token", jwt(payload), "iat", now, "exp", now + 3600)));
            } else if (path.startsWith("/api/v3/")) {
                if (!validJwt(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    reply(exchange, 401, error(401, "Missing or bad access token or JWT"));
                    return;
                }
                int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
                if (limit > 1000) {
                    reply(exchange, 400, error(400, "Parameter limit out of tolerance"));
                    return;
                }
                String name = path.substring("/api/v3/".length());
                if (!collections.containsKey(name)) {
                    reply(exchange, 404, error(404, "Collection not found"));
                    return;
                }
                reply(exchange, 200, Json.write(Map.of("status", 200, "result", select(name, query, "$", limit))));
            } else if (path.startsWith("/api/v1/")) {
                if (!v1Allowed(exchange.getRequestHeaders().getFirst("api-secret"), query.get("token"))) {
                    reply(exchange, 401, error(401, "Unauthorized"));
                    return;
                }
                String rest = path.substring("/api/v1/".length()).replace(".json", "");
                // Every other entries path, such as entries/current, lists entries under the usual
                // filters and count here, while Nightscout's entries/current gives only the newest
                // entry.
                String name = rest.startsWith("entries") ? "entries" : rest;
                if (!collections.containsKey(name)) {
                    reply(exchange, 404, error(404, "Not found"));
                    return;
                }
                // A POST passes the same check as a read here, so any listed token can add
                // documents; Nightscout needs create permission on the collection.
                if (exchange.getRequestMethod().equals("POST")) {
                    Object body = new Json(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value();
                    for (Object doc : body instanceof List ? (List<Object>) body : List.of(body)) {
                        add(name, (Map<String, Object>) doc);
                    }
                    // The echo shows the time fields add filled into these same maps, but no _id,
                    // which Nightscout gives each stored document.
                    reply(exchange, 200, Json.write(body));
                    return;
                }
                if (rest.equals("entries/sgv")) {
                    query.put("find[type]", "sgv");
                }
                reply(exchange, 200, Json.write(select(name, query, "find", Integer.parseInt(query.getOrDefault("count", "10")))));
            } else if (path.equals("/")) {
                // The site's front page, as a Nightscout answers it.
                reply(exchange, 200, "{\"name\":\"Nightscout stand-in\"}");
            } else {
                reply(exchange, 404, error(404, "Not found"));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, error(400, String.valueOf(e)));
        }
    }

    /**
     * The documents matching every filter, newest first (by date), at most count. v1 filters are
     * find[field][$op] (or find[field] for equality), v3 ones field$op.
     */
    private synchronized List<Object> select(String name, Map<String, String> query, String style, int count) {
        List<Map<String, Object>> docs = new ArrayList<>(collections.get(name));
        for (Map.Entry<String, String> q : query.entrySet()) {
            String field;
            String op;
            if (style.equals("find") && q.getKey().startsWith("find[")) {
                String[] parts = q.getKey().substring(5).split("\\]\\[|\\]");
                field = parts[0];
                op = parts.length > 1 ? parts[1] : "$eq";
            } else if (style.equals("$") && q.getKey().contains("$") && !q.getKey().startsWith("sort")) {
                field = q.getKey().substring(0, q.getKey().indexOf('$'));
                op = q.getKey().substring(q.getKey().indexOf('$'));
            } else {
                continue;
            }
            docs.removeIf(doc -> !matches(doc.get(field), op, q.getValue()));
        }
        docs.sort(Comparator.comparing((Map<String, Object> doc) -> millis(doc.get("date")), Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
        return new ArrayList<>(docs.subList(0, Math.min(count, docs.size())));
    }

    private static boolean matches(Object value, String op, String wanted) {
        if (op.equals("$eq")) {
            return String.valueOf(value).equals(wanted);
        }
        Long a = millis(value);
        Long b = millis(wanted);
        if (a == null || b == null) {
            return false;
        }
        int c = Long.compare(a, b);
        // Any other operator, such as $ne or $in, is taken here as numeric equality, and $eq
        // compares text; Nightscout applies them as MongoDB query operators.
        return op.equals("$gte") ? c >= 0 : op.equals("$gt") ? c > 0 : op.equals("$lte") ? c <= 0 : op.equals("$lt") ? c < 0 : c == 0;
    }

    /** A time or number as a long: epoch ms numbers and numeric text, or ISO date text. */
    private static Long millis(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException notNumber) {
                try {
                    return OffsetDateTime.parse((String) value).toInstant().toEpochMilli();
                } catch (RuntimeException notDate) {
                    return null;
                }
            }
        }
        return null;
    }

    private boolean v1Allowed(String apiSecret, String token) {
        return secret == null || (apiSecret != null && (apiSecret.equals(secret) || apiSecret.equalsIgnoreCase(sha1(secret))))
            || (token != null && tokens.contains(token));
    }

    private String jwt(String payload) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
            + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        return body + "." + b64.encodeToString(hmac(body));
    }

    private boolean validJwt(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return false;
        }
        String[] parts = authorization.substring(7).split("\\.");
        if (parts.length != 3 || !parts[2].equals(Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(parts[0] + "." + parts[1])))) {
            return false;
        }
        Map<String, Object> claims = (Map<String, Object>) new Json(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).value();
        return ((Number) claims.get("exp")).longValue() > System.currentTimeMillis() / 1000;
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int status, String message) {
        return Json.write(Map.of("status", status, "message", message));
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A small JSON reader (objects as LinkedHashMap, arrays as ArrayList, numbers Long or Double) and writer. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String k = (String) value();
                    skip();
                    i++;
                    map.put(k, value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    list.add(value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                        }
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE
                : word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object v) {
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    b.append(b.length() > 1 ? "," : "").append(write(o));
                }
                return b.append(']').toString();
            }
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                return b.append('"').toString();
            }
            return String.valueOf(v);
        }
    }
}
