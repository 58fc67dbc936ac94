/*
 * Builds accounts and readings from the data text, stamping each reading relative to when it was
 * constructed, then answers POST calls on a local HttpServer until stop. Signing in by name
 * returns the account id, and signing in with that id issues a session that expires after the
 * session lifetime, so the two sign-in calls must come in that order. The readings call needs a
 * live session and minutes and maxCount in range, and returns the newest readings first. Both
 * handle and expireSessions are synchronized, so expiring sessions from a test cannot interleave
 * with a request.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Share-style glucose cloud: keeps accounts and their readings, answers the two
 * sign-in calls with ids it issues, expires sessions, and serves the latest readings.
 *
 * Run: java stubs/servers/ShareStandIn.java <port> <data.txt>  (e.g. stubs/servers/share-data.txt)
 * and point the app at it with -Dtorrera.share.url=http://127.0.0.1:<port>/ShareWebServices/Services/
 *
 * data file, one item a line ('#' starts a comment):
 *   session-minutes 60
 *   account alice secret
 *   reading alice 5 120 Flat      (minutes before the start, mg/dL, trend name or 0..9)
 * Errors are HTTP 500 with {"Code","Message"} as the cloud sends them.
 */
public final class ShareStandIn {
    private static final String BASE = "/ShareWebServices/Services/";
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    /** name -> {password, account id, readings as {time, mg/dL, trend}} */
    private final Map<String, Object[]> accounts = new LinkedHashMap<>();
    private final Map<String, Object[]> sessions = new HashMap<>();
    private long sessionMillis = 3600000;
    private HttpServer server;

    public ShareStandIn(String data) {
        long now = System.currentTimeMillis();
        for (String line : data.split("\n")) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            if (f[0].equals("session-minutes")) {
                sessionMillis = Long.parseLong(f[1]) * 60000;
            } else if (f[0].equals("account")) {
                accounts.put(f[1], new Object[]{f[2], UUID.randomUUID().toString(), new ArrayList<Object[]>()});
            } else if (f[0].equals("reading")) {
                ((List<Object[]>) accounts.get(f[1])[2]).add(new Object[]{now - Long.parseLong(f[2]) * 60000, Long.parseLong(f[3]), f.length > 4 ? f[4] : "Flat"});
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ShareStandIn standIn = new ShareStandIn(Files.readString(Path.of(args[1]))).start(Integer.parseInt(args[0]));
        System.out.println("Share stand-in on http://127.0.0.1:" + standIn.port() + BASE);
    }

    public ShareStandIn start(int port) throws IOException {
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

    /** Ends every session now, as the cloud does after its session lifetime. */
    public synchronized void expireSessions() {
        for (Object[] session : sessions.values()) {
            session[1] = 0L;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!exchange.getRequestMethod().equals("POST") || !path.startsWith(BASE)) {
            reply(exchange, 404, "{\"Message\":\"Not found\"}");
            return;
        }
        String call = path.substring(BASE.length());
        Map<String, String> json = new HashMap<>();
        Matcher m = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) {
            json.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
        }
        if (call.equals("General/AuthenticatePublisherAccount") || call.equals("General/LoginPublisherAccountById")) {
            boolean byId = call.endsWith("ById");
            String name = null;
            for (Map.Entry<String, Object[]> a : accounts.entrySet()) {
                if (byId ? a.getValue()[1].equals(json.get("accountId")) : a.getKey().equals(json.get("accountName"))) {
                    name = a.getKey();
                }
            }
            if (name == null) {
                fault(exchange, "AccountNotFound", "Publisher account not found");
            } else if (!accounts.get(name)[0].equals(json.get("password"))) {
                fault(exchange, "AccountPasswordInvalid", "Publisher account password failed");
            } else if (!byId) {
                reply(exchange, 200, "\"" + accounts.get(name)[1] + "\"");
            } else {
                String sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, new Object[]{name, System.currentTimeMillis() + sessionMillis});
                reply(exchange, 200, "\"" + sessionId + "\"");
            }
        } else if (call.equals("Publisher/ReadPublisherLatestGlucoseValues")) {
            Map<String, String> query = new HashMap<>();
            for (String part : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                int eq = part.indexOf('=');
                query.put(part.substring(0, Math.max(eq, 0)), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
            Object[] session = sessions.get(query.get("sessionId"));
            int minutes = Integer.parseInt(query.getOrDefault("minutes", "0"));
            int maxCount = Integer.parseInt(query.getOrDefault("maxCount", "0"));
            if (session == null) {
                fault(exchange, "SessionIdNotFound", "Session ID not found");
            } else if ((Long) session[1] < System.currentTimeMillis()) {
                fault(exchange, "SessionNotValid", "Session not active or timed out");
            } else if (minutes < 1 || minutes > 1440 || maxCount < 1 || maxCount > 288) {
                fault(exchange, "InvalidArgument", "minutes must be 1..1440 and maxCount 1..288");
            } else {
                List<Object[]> readings = new ArrayList<>((List<Object[]>) accounts.get((String) session[0])[2]);
                readings.removeIf(r -> (Long) r[0] < System.currentTimeMillis() - minutes * 60000L);
                readings.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
                StringBuilder out = new StringBuilder("[");
                for (Object[] r : readings.subList(0, Math.min(maxCount, readings.size()))) {
                    String trend = ((String) r[2]).matches("\\d+") ? (String) r[2] : "\"" + r[2] + "\"";
                    out.append(out.length() > 1 ? "," : "").append("{\"WT\":\"Date(").append(r[0]).append(")\",\"ST\":\"Date(").append(r[0])
                        .append(")\",\"DT\":\"Date(").append(r[0]).append("+0000)\",\"Value\":").append(r[1]).append(",\"Trend\":").append(trend).append('}');
                }
                reply(exchange, 200, out.append(']').toString());
            }
        } else {
            reply(exchange, 404, "{\"Message\":\"Not found\"}");
        }
    }

    private static void fault(HttpExchange exchange, String code, String message) throws IOException {
        reply(exchange, 500, "{\"Code\":\"" + code + "\",\"Message\":\"" + message + "\",\"TypeName\":\"FaultException\"}");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
