/*
 * Answers DNS JSON queries over plain HTTP on the loopback address from a name table, falling back
 * to this machine's resolver. Unlike a public DoH resolver, every type but AAAA or 28 is answered
 * as A, and each record gets a fixed TTL of 300.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for a DNS-over-HTTPS resolver, JSON form (GET ?name=&type=, Accept application/dns-json):
 * answers A (1) and AAAA (28) questions from the table of names it is given, and for other names
 * from this machine's resolver; a name neither knows gets Status 3 (NXDOMAIN). Plain HTTP.
 *
 * Run: java stubs/servers/DohStandIn.java <port> [name=address ...]
 * and set the app's DoH endpoint (Settings.dohEndpoint) to http://127.0.0.1:<port>/dns-query.
 */
public final class DohStandIn {
    private final Map<String, List<String>> table = new LinkedHashMap<>();
    private HttpServer server;

    /** Entries "name=address"; a name may be given more than once. */
    public DohStandIn(String... entries) {
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            table.computeIfAbsent(entry.substring(0, eq).toLowerCase(Locale.ROOT), name -> new ArrayList<>()).add(entry.substring(eq + 1));
        }
    }

    public static void main(String[] args) throws IOException {
        String[] entries = new String[args.length - 1];
        System.arraycopy(args, 1, entries, 0, entries.length);
        DohStandIn standIn = new DohStandIn(entries).start(Integer.parseInt(args[0]));
        System.out.println("DoH stand-in: " + standIn.endpoint());
    }

    public DohStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/dns-query";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                query.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String name = query.get("name");
        if (name == null) {
            reply(exchange, 400, "{\"error\":\"only the JSON form (name=, type=) is served\"}");
            return;
        }
        String type = query.getOrDefault("type", "A");
        int code = type.equalsIgnoreCase("AAAA") || type.equals("28") ? 28 : 1;
        String host = name.endsWith(".") ? name.substring(0, name.length() - 1) : name;
        List<String> addresses = new ArrayList<>();
        int status = 0;
        List<String> known = table.get(host.toLowerCase(Locale.ROOT));
        if (known != null) {
            for (String address : known) {
                if ((address.indexOf(':') >= 0) == (code == 28)) {
                    addresses.add(address);
                }
            }
        } else {
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    if (code == 1 ? address instanceof Inet4Address : address instanceof Inet6Address) {
                        addresses.add(address.getHostAddress());
                    }
                }
            } catch (UnknownHostException e) {
                // Any lookup failure, not only an unknown name, becomes Status 3 here, where real
                // resolvers give 2 (SERVFAIL) for failures other than a missing name.
                status = 3;
            }
        }
        StringBuilder answer = new StringBuilder();
        for (String address : addresses) {
            answer.append(answer.length() == 0 ? "" : ",").append("{\"name\":\"").append(host).append(".\",\"type\":").append(code)
                .append(",\"TTL\":300,\"data\":\"").append(address).append("\"}");
        }
        reply(exchange, 200, "{\"Status\":" + status + ",\"TC\":false,\"RD\":true,\"RA\":true,\"AD\":false,\"CD\":false,"
            + "\"Question\":[{\"name\":\"" + host + ".\",\"type\":" + code + "}]" + (addresses.isEmpty() ? "" : ",\"Answer\":[" + answer + "]") + "}");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/dns-json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
