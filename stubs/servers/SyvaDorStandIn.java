package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the SyvaDor cloud (sign-in service and data servers), over HTTPS with a
 * self-signed certificate for 127.0.0.1 that it makes with the JDK's keytool:
 * discovery (/discover), the SSO configuration (/sso), an OAuth authorize endpoint that signs in
 * its one account and redirects to the redirect URI with a code and the state, a token endpoint
 * (authorization_code with the PKCE S256 check, refresh_token), and the data servers: /syvador/api/who
 * (the account) and /cumulus/api/data (the account's data, from the data file).
 *
 * Run: java stubs/servers/SyvaDorStandIn.java <port> <data.json> [access token lifetime in s]
 * then start the app with -Dtorrera.syvador.discovery=https://127.0.0.1:<port>/discover and trust
 * the printed trust store (-Djavax.net.ssl.trustStore=... -Djavax.net.ssl.trustStorePassword=changeit),
 * or in-process: new SyvaDorStandIn(json, 3600).start(0) and trustThisServer().
 *
 * data.json: {"account": {"username", "role", "patientId"?}, "data": {...}}. "data" is the body of
 * /cumulus/api/data: "readings" [{"sg", "trend" | "rate", time}], "treatments" [{"type": bolus |
 * carbs | tempBasal | basal, "units" | "grams" | "rate", "duration"?, "automatic"?, time}], "loop"
 * {"iob", "cob", "eventualBG", "predBGs": [...], "forecastName"?, time}, "lastUpload", "export"
 * [{"type", "value", time}]. A time is "timestamp" (epoch ms or ISO text) or "ago" (minutes
 * before the request), which is sent as "timestamp"; "lastUploadAgo" likewise becomes "lastUpload".
 */
public final class SyvaDorStandIn {
    public static final String CLIENT_ID = "torrera-watch";
    public static final String REDIRECT_URI = "torrera://syvador/callback";
    private static final String PASSWORD = "changeit";

    private final String username;
    private final String role;
    private final String patientId;
    private final String data;
    private final long lifetimeSeconds;
    private final byte[] signingKey = new byte[32];
    private final SecureRandom random = new SecureRandom();
    /** code -> {client_id, redirect_uri, code_challenge, expiry ms}; a code is used once. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** refresh token -> client_id; a refresh token is used once. */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private HttpsServer server;
    private KeyStore keys;

    public SyvaDorStandIn(String dataJson, long lifetimeSeconds) {
        String account = section(dataJson, "account");
        this.username = field(account, "username");
        this.role = field(account, "role");
        this.patientId = field(account, "patientId");
        this.data = section(dataJson, "data");
        this.lifetimeSeconds = lifetimeSeconds;
        random.nextBytes(signingKey);
    }

    public static void main(String[] args) throws Exception {
        SyvaDorStandIn standIn = new SyvaDorStandIn(Files.readString(Path.of(args[1])), args.length > 2 ? Long.parseLong(args[2]) : 3600);
        standIn.start(Integer.parseInt(args[0]));
        File trust = File.createTempFile("syvador-trust", ".p12");
        try (OutputStream out = new FileOutputStream(trust)) {
            standIn.trustStore().store(out, PASSWORD.toCharArray());
        }
        System.out.println("SyvaDor stand-in: -Dtorrera.syvador.discovery=" + standIn.discoveryUrl());
        System.out.println("Trust: -Djavax.net.ssl.trustStore=" + trust + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
    }

    public SyvaDorStandIn start(int port) throws Exception {
        keys = makeKeys();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public String discoveryUrl() {
        return base() + "/discover";
    }

    /** Makes this JVM's HTTPS connections trust this server's certificate (and only it). */
    public void trustThisServer() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** A refresh token for the account, as a sign-in would have left it (for a client that signed in earlier). */
    public String grantRefreshToken() {
        String token = randomText(32);
        refreshTokens.put(token, CLIENT_ID);
        return token;
    }

    private KeyStore trustStore() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("syvador", keys.getCertificate("syvador"));
        return trust;
    }

    /** A fresh EC key pair and self-signed certificate for 127.0.0.1 and localhost, made by keytool. */
    private static KeyStore makeKeys() throws Exception {
        File file = File.createTempFile("syvador-keys", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-alias", "syvador", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "7",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-keystore", file.getPath(),
            "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        String log = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + log);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        file.delete();
        return keys;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> query = form(uri.getRawQuery());
            if (path.startsWith("/discover")) {
                reply(exchange, 200, "{\"supportedCountries\":[{\"DE\":{\"region\":\"EU\"}},{\"AT\":{\"region\":\"EU\"}},{\"NL\":{\"region\":\"EU\"}}],"
                    + "\"CP\":[{\"region\":\"EU\",\"SSOConfiguration\":\"" + base() + "/sso\",\"syvaDor\":\"" + base() + "/syvador/\","
                    + "\"cumulus\":\"" + base() + "/cumulus/\"}]}");
            } else if (path.equals("/sso")) {
                reply(exchange, 200, "{\"server\":{\"hostname\":\"127.0.0.1\",\"port\":\"" + server.getAddress().getPort() + "\",\"prefix\":\"/auth/\"},"
                    + "\"client\":{\"client_id\":\"" + CLIENT_ID + "\",\"redirect_uri\":\"" + REDIRECT_URI + "\",\"scope\":\"openid profile offline_access\","
                    + "\"audience\":\"syvador-api\"},\"system_endpoints\":{\"authorization_endpoint_path\":\"/authorize\",\"token_endpoint_path\":\"/token\"}}");
            } else if (path.equals("/auth/authorize")) {
                authorize(exchange, query);
            } else if (path.equals("/auth/token") && exchange.getRequestMethod().equals("POST")) {
                token(exchange, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.startsWith("/syvador/") || path.startsWith("/cumulus/")) {
                if (!signedIn(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    reply(exchange, 401, "{\"error\":\"invalid_token\"}");
                } else if (path.equals("/syvador/api/who")) {
                    reply(exchange, 200, "{\"username\":\"" + username + "\",\"role\":\"" + role + "\""
                        + (patientId == null ? "" : ",\"patientId\":\"" + patientId + "\"") + "}");
                } else if (path.equals("/cumulus/api/data")) {
                    // A care partner must name the patient linked to the account; a patient reads their own.
                    boolean allowed = patientId == null ? query.get("patientId") == null : patientId.equals(query.get("patientId"));
                    reply(exchange, allowed ? 200 : 403, allowed ? withTimes(data) : "{\"error\":\"not your patient\"}");
                } else {
                    reply(exchange, 404, "{}");
                }
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /** Signs the account in (no login page) and sends the browser back with a code, or with an error. */
    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!CLIENT_ID.equals(query.get("client_id")) || !REDIRECT_URI.equals(query.get("redirect_uri"))) {
            reply(exchange, 400, "{\"error\":\"unknown client or redirect_uri\"}");
            return;
        }
        String state = query.get("state");
        String back;
        if (!"code".equals(query.get("response_type")) || !"S256".equals(query.get("code_challenge_method"))
                || query.get("code_challenge") == null || state == null) {
            back = REDIRECT_URI + "?error=invalid_request" + (state == null ? "" : "&state=" + encode(state));
        } else {
            String code = randomText(24);
            codes.put(code, new String[]{query.get("client_id"), query.get("redirect_uri"), query.get("code_challenge"),
                Long.toString(System.currentTimeMillis() + 300_000)});
            back = REDIRECT_URI + "?code=" + code + "&state=" + encode(state);
        }
        exchange.getResponseHeaders().set("Location", back);
        reply(exchange, 302, "");
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String clientId = form.get("client_id");
        boolean granted = false;
        if ("authorization_code".equals(form.get("grant_type")) && form.get("code") != null) {
            String[] issued = codes.remove(form.get("code"));
            String verifier = form.get("code_verifier");
            granted = issued != null && issued[0].equals(clientId) && issued[1].equals(form.get("redirect_uri"))
                && System.currentTimeMillis() < Long.parseLong(issued[3]) && verifier != null && issued[2].equals(challenge(verifier));
        } else if ("refresh_token".equals(form.get("grant_type")) && form.get("refresh_token") != null) {
            String owner = refreshTokens.remove(form.get("refresh_token"));
            granted = owner != null && owner.equals(clientId);
        }
        if (!granted) {
            reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        String payload = "{\"sub\":\"" + username + "\",\"aud\":\"syvador-api\",\"iat\":" + now + ",\"exp\":" + (now + lifetimeSeconds) + "}";
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + base64(payload.getBytes(StandardCharsets.UTF_8));
        reply(exchange, 200, "{\"access_token\":\"" + unsigned + "." + sign(unsigned) + "\",\"token_type\":\"Bearer\",\"refresh_token\":\""
            + grantRefreshToken() + "\",\"expires_in\":" + lifetimeSeconds + "}");
    }

    /** A bearer token this server signed that has not expired. */
    private boolean signedIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return false;
        }
        String[] parts = authorization.substring(7).split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8), parts[2].getBytes(StandardCharsets.UTF_8))) {
            return false;
        }
        Matcher exp = Pattern.compile("\"exp\":(\\d+)").matcher(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        return exp.find() && Long.parseLong(exp.group(1)) * 1000 > System.currentTimeMillis();
    }

    /** Replaces each "ago": minutes with "timestamp": epoch ms, and "lastUploadAgo" with "lastUpload". */
    private static String withTimes(String json) {
        long now = System.currentTimeMillis();
        Matcher m = Pattern.compile("\"(ago|lastUploadAgo)\"\\s*:\\s*(-?[0-9.]+)").matcher(json);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            long time = now - Math.round(Double.parseDouble(m.group(2)) * 60_000);
            m.appendReplacement(out, (m.group(1).equals("ago") ? "\"timestamp\":" : "\"lastUpload\":") + time);
        }
        return m.appendTail(out).toString();
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return base64(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String challenge(String verifier) {
        try {
            return base64(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomText(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return base64(value);
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String part : text.split("&")) {
                int eq = part.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The text of the JSON object or array that follows "key": in json (balanced brackets, strings skipped). */
    private static String section(String json, String key) {
        int at = json.indexOf("\"" + key + "\"");
        if (at < 0) {
            throw new IllegalArgumentException("data file has no \"" + key + "\"");
        }
        int start = json.indexOf(':', at) + 1;
        while (Character.isWhitespace(json.charAt(start))) {
            start++;
        }
        int depth = 0;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                for (i++; json.charAt(i) != '"'; i++) {
                    if (json.charAt(i) == '\\') {
                        i++;
                    }
                }
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        throw new IllegalArgumentException("unbalanced \"" + key + "\" in data file");
    }

    /** A string field of a flat JSON object, or null. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
