/*
 * Builds one of two results, chosen by the variant field, in a single synchronous pass with no
 * suspension points. Variant 0 reads a discovery document, follows it to a regional SSO
 * configuration, and returns a SyvaDorSession holding an OAuth authorization URL with a PKCE
 * challenge, a random state, and the token URL. Any other variant gathers facts about the active
 * network, then probes a target server in stages (resolve, connect, TLS handshake for https, HTTP
 * request, and a DNS-over-HTTPS retry after a DNS failure). It returns a Pair of network rows and
 * probe results. combine builds a fresh instance through create and runs invokeSuspend on it
 * directly.
 */
package app.torrera.signin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlinx.serialization.json.JsonObject;

import app.data.SyvaDorSession;
import app.data.SyvaDorToken;
import app.data.HostDescriber;
import app.data.FailureKind;
import syvador.DohResolver;
import app.data.ErrorClassifier;
import app.data.HttpClient;
import syvador.PinnedAddressOpener;
import app.data.Probe;
import syvador.ProbeClient;
import syvador.TimedAttempt;
import app.data.CertificateIssuerFetcher;

import kotlin.jvm.internal.Intrinsics;

import app.glucose.Conversion;

import io.github.alnetec.torrera.ui.SyvaDorSignInActivity;
import io.github.alnetec.torrera.ui.DiagnosticsActivity;

import java.lang.invoke.VarHandle;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import app.support.Formatters;

import app.tile.layout.ProtoUtils;

import remote.DiscoveryClient;

import app.syvador.sync.Repository;
import app.syvador.sync.NetworkReader;
import app.syvador.sync.Settings;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.Result;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.coroutines.CoroutineScope;
import app.coroutines.SuspendBlock;
import app.tile.api.Combiner;
import collections.StringJoiner;

/**
 * Each instance is fixed to one variant and one activity at construction, and invokeSuspend
 * returns its final value without ever handing back a suspension marker.
 */
public final class SyvaDorSessionCoroutine extends SuspendBlock implements Combiner {

    /**
     * Both variants read the system property torrera.syvador.discovery first and use this only as
     * the default, so a test or debug build can point them elsewhere.
     */
    public static final String DISCOVERY_URL = "https://clcloud.minimed.eu/connect/carepartner/v13/discover/android/3.8";

    /**
     * 0 selects the sign-in session, and any other value selects diagnostics; create normalizes
     * every nonzero value to 1.
     */
    public final int variant;

    /**
     * Cast to SyvaDorSignInActivity for variant 0 and to DiagnosticsActivity otherwise, so pairing
     * a variant with the wrong activity type fails with ClassCastException.
     */
    public final Activity activity;

    /**
     * Generic erasure makes the cast to T unchecked, so checked exceptions leave invokeSuspend
     * undeclared; the RuntimeException return type only lets callers write throw
     * rethrowUnchecked(...), and the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /** Variant 0 run directly (it never suspends): the sign-in session for the activity's "country" extra. */
    public static SyvaDorSession startSession(SyvaDorSignInActivity activity) {
        // A null completion means no continuation is resumed; the Unit argument stands for a
        // successful resume value.
        return (SyvaDorSession) new SyvaDorSessionCoroutine(activity, null, 0).invokeSuspend(Unit.INSTANCE);
    }

    public SyvaDorSessionCoroutine(Activity activity, Continuation completion, int variant) {
        // The completion continuation is kept by SuspendBlock; this class stores only the variant
        // and activity.
        super(completion);
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (variant) {
                case 0: {
                    // result is the value this block is resumed with; both shown callers pass
                    // Unit.INSTANCE.
                    SharedUtils.throwIfFailure(result);

                    HttpClient http = new HttpClient(null, 7);
                    DiscoveryClient session = new DiscoveryClient(14);
                    session.http = http;
                    // The store-store fence keeps the write of session.http ordered before any
                    // later store that could make session visible to another thread.
                    VarHandle.storeStoreFence();

                    String selected = ((SyvaDorSignInActivity) activity).getIntent().getStringExtra("country");
                    // A missing "country" extra falls back to DE rather than failing validation.
                    if (selected == null) selected = "DE";
                    String country = selected;
                    // Taken before any network call, so the stored start time includes the
                    // discovery and SSO fetches.
                    long startedAtMillis = System.currentTimeMillis();

// Trimming and uppercasing with Locale.ROOT avoids locale-specific case rules, so " de " becomes
// "DE" while "deu" becomes "DEU" and fails the two-letter pattern below.
String code = StringsKt.trim((CharSequence) country).toString().toUpperCase(Locale.ROOT);
Pattern pattern = Pattern.compile("[A-Z]{2}");
if (!pattern.matcher(code).matches()) {
    // throwIllegalArgument throws IllegalArgumentException with this message; the return after it
    // only satisfies the compiler.
    Intrinsics.throwIllegalArgument("Enter the two-letter SyvaDor country code");
    return null;
}

// The list of accepted countries is fetched from the discovery document.
JsonObject discovery = session.fetchJson(System.getProperty("torrera.syvador.discovery", DISCOVERY_URL));
// A missing or non-array supportedCountries is treated as an empty list, so every code then ends
// in the "does not list country" error below.
Object supportedValue = discovery.get("supportedCountries");
Iterable supported = supportedValue instanceof JsonArray ? (JsonArray) supportedValue : null;
if (supported == null) {
    supported = CollectionsKt.emptyList();
}
String region = null;
// Each entry is expected to be an object keyed by country code; entries that are not objects, or
// that lack a string region, are skipped. For [{"DE":{"region":"EU"}}] and code DE, region becomes
// "EU" and the loop stops at that first match.
for (Object item : supported) {
    JsonElement entry = (JsonElement) item;
    JsonObject entryObject = entry instanceof JsonObject ? (JsonObject) entry : null;
    JsonElement countryEntry = entryObject != null ? (JsonElement) entryObject.get(code) : null;
    JsonObject details = countryEntry instanceof JsonObject ? (JsonObject) countryEntry : null;
    if (details != null) {
        String candidate = Formatters.optString(details, "region");
        if (candidate != null) {
            region = candidate;
            break;
        }
    }
}
if (region == null) {
    throw new IllegalStateException(("SyvaDor does not list country " + code).toString());
}

// CP is an array of server objects; the first whose own region string equals the region found
// above is used, and non-object entries are ignored.
Object regionsValue = discovery.get("CP");
List regions = regionsValue instanceof JsonArray ? (JsonArray) regionsValue : null;
if (regions == null) {
    regions = CollectionsKt.emptyList();
}
JsonObject sign = null;
for (Object e : regions) {
    if (e instanceof JsonObject && Intrinsics.areEqual(Formatters.optString((JsonObject) e, "region"), region)) {
        sign = (JsonObject) e;
        break;
    }
}
if (sign == null) {
    throw new IllegalStateException(("SyvaDor has no " + region + " sign-in server").toString());
}

// UseSSOConfiguration names another key of the same server object whose value is the SSO URL. For
// {"UseSSOConfiguration":"X","X":"u"} the URL is u; without the indirection, or when the named key
// is absent, the SSOConfiguration key is read instead.
String indirect = Formatters.optString(sign, "UseSSOConfiguration");
String ssoConfigUrl = indirect != null ? indirect : "SSOConfiguration";
String ssoUrl = Formatters.optString(sign, ssoConfigUrl);
if (ssoUrl == null) {
    ssoUrl = Formatters.requireString(sign, "SSOConfiguration");
}

JsonObject sso = session.fetchJson(ssoUrl);
// The cast throws ClassCastException if server is present but not a JSON object.
JsonObject server = (JsonObject) sso.get("server");

// Port 443 is left out of the base, any other port is appended, and an absent port adds nothing:
// "8443" gives ":8443", while "443" and null give "".
String portPart = null;
String portNumber = Formatters.optString(server, "port");
if (portNumber != null) {
    if (!portNumber.equals("443")) {
        portPart = ":".concat(portNumber);
    }
}
if (portPart == null) {
    portPart = "";
}

String prefix = Formatters.optString(server, "prefix");
if (prefix == null) {
    prefix = "";
}
String cleanPrefix = StringsKt.trim(prefix, '/');
String suffix = cleanPrefix.length() == 0 ? "" : "/".concat(cleanPrefix);

String host = Formatters.requireString(server, "hostname");
String serverBase = "https://" + host + portPart + suffix;

// The token and authorization URLs are this base plus an endpoint path.

JsonObject client = (JsonObject) sso.get("client");
// client and endpoints are cast the same way as server; the required strings below are all read
// from these two objects.
JsonObject endpoints = (JsonObject) sso.get("system_endpoints");

// PKCE verifier and OAuth state, both random and URL-safe.
byte[] verifierBytes = new byte[32];
new SecureRandom().nextBytes(verifierBytes);
// 32 random bytes encode to a 43-character URL-safe string without padding; the 24 state bytes
// below encode to 32 characters.
String verifier = Base64.getUrlEncoder().withoutPadding().encodeToString(verifierBytes);

byte[] stateBytes = new byte[24];
new SecureRandom().nextBytes(stateBytes);
String state = Base64.getUrlEncoder().withoutPadding().encodeToString(stateBytes);

String redirectUri = Formatters.requireString(client, "redirect_uri");

String clientId = Formatters.requireString(client, "client_id");
// MapsKt.mapOf keeps the pairs in the order given, so the query parameters appear in exactly this
// order.
Pair[] pairs = new Pair[8];
pairs[0] = new Pair("client_id", clientId);
pairs[1] = new Pair("response_type", "code");
String scope = Formatters.requireString(client, "scope");
pairs[2] = new Pair("scope", scope);
pairs[3] = new Pair("redirect_uri", redirectUri);
String audience = Formatters.requireString(client, "audience");
pairs[4] = new Pair("audience", audience);
pairs[5] = new Pair("state", state);
// The S256 challenge is the unpadded URL-safe Base64 of the SHA-256 of the ASCII verifier: 32
// digest bytes become 43 characters. Only this hash goes into the URL, while the verifier itself
// stays in the returned session.
MessageDigest digest = MessageDigest.getInstance("SHA-256");
byte[] verifierInputBytes = verifier.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
byte[] digestBytes = digest.digest(verifierInputBytes);
String challengeValue = Base64.getUrlEncoder().withoutPadding().encodeToString(digestBytes);
pairs[6] = new Pair("code_challenge", challengeValue);
pairs[7] = new Pair("code_challenge_method", "S256");
Map queryMap = MapsKt.mapOf(pairs);

// The map entries are joined with "&" in their insertion order.
String query = StringJoiner.joinToString(queryMap.entrySet(), "&", null, null, new Conversion(8), 30);

// This reads the same client_id key as clientId above, so both hold the same value.
String clientIdOut = Formatters.requireString(client, "client_id");
// The endpoint path is appended to the base with no separator added, so the path must carry its
// own leading slash.
String tokenUrl = serverBase.concat(Formatters.requireString(endpoints, "token_endpoint_path"));
String authorizeUrl = serverBase + Formatters.requireString(endpoints, "authorization_endpoint_path") + "?" + query;

// The session pairs the authorize URL, which carries the state and the challenge, with the
// verifier and state that produced them, plus the normalized code and the start time.
return new SyvaDorSession(code, clientIdOut, redirectUri, tokenUrl, verifier, state, authorizeUrl, startedAtMillis);
                }
                default: {
                    SharedUtils.throwIfFailure(result);

// Objects.requireNonNull throws NullPointerException here rather than letting a null context reach
// Repository.
Context applicationContext = ((DiagnosticsActivity) activity).getApplicationContext();
Repository sources = new Repository(Objects.requireNonNull(applicationContext));
// The settings are loaded once; their source, region, URL and DoH endpoint all steer the probes
// below.
Settings settings = sources.settingsLoader.load();
NetworkReader netInfo = new NetworkReader(Objects.requireNonNull(sources.context));
ConnectivityManager connectivity = netInfo.manager;
// Rows are label/value pairs; without a ConnectivityManager or an active network there is one
// explanatory row, and no probe result depends on these rows.
List network;
if (connectivity == null) {
    network = SharedUtils.singletonListOf(new Pair("Network", "unavailable"));
} else {
    Network active = connectivity.getActiveNetwork();
    if (active == null) {
        network = SharedUtils.singletonListOf(new Pair("Network", "not connected"));
    } else {
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(active);
        LinkProperties link = connectivity.getLinkProperties(active);

        // 10 is only the initial capacity; the list grows if more rows are added.
        ArrayList info = new ArrayList(10);

        String transport = NetworkReader.describe(capabilities);
        if (transport.length() == 0) transport = "unknown";
        // Null capabilities count as not validated, so the Route row then reads "unknown, not
        // validated" unless describe returns text for null.
        String validation = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ? "" : ", not validated";
        info.add(new Pair("Route", transport + validation));

        List addresses = link != null ? link.getLinkAddresses() : null;
        if (addresses == null) addresses = CollectionsKt.emptyList();
        String family;
        if (addresses.isEmpty()) {
            family = "none";
        } else {
            // These flags are true when an IPv4 address, and when any
            // non-IPv4 address, is present. Every non-IPv4 link address counts as IPv6.
            boolean hasV4 = false;
            if (!addresses.isEmpty()) {
                Iterator iterator = addresses.iterator();
                while (iterator.hasNext()) {
                    if (((LinkAddress) iterator.next()).getAddress() instanceof Inet4Address) {
                        hasV4 = true;
                        break;
                    }
                }
            }
            boolean hasV6 = false;
            if (!addresses.isEmpty()) {
                Iterator iterator = addresses.iterator();
                while (iterator.hasNext()) {
                    if (!(((LinkAddress) iterator.next()).getAddress() instanceof Inet4Address)) {
                        hasV6 = true;
                        break;
                    }
                }
            }

            // Because any non-IPv4 address sets hasV6, a link with one IPv4 address and only an
            // IPv6 link-local address reports "IPv4 and IPv6".
            if (hasV4 && hasV6) {
                family = "IPv4 and IPv6";
            } else if (hasV4) {
                family = "IPv4 only";
            } else {
                family = "IPv6 only — an IPv4-only server is reachable only through NAT64";
            }
        }

        info.add(new Pair("Addresses", family));

        Iterable dns = link != null ? link.getDnsServers() : null;
        if (dns == null) dns = CollectionsKt.emptyList();
        ArrayList<String> dnsMapped = new ArrayList<>();
        // Servers whose getHostAddress is null are left out; the rest are joined by spaces, and an
        // empty result shows "none".
        for (InetAddress it : (Iterable<InetAddress>) dns) {
            String addr = it.getHostAddress();
            if (addr != null) dnsMapped.add(addr);
        }
        String dnsServers = StringJoiner.joinToString(dnsMapped, " ", null, null, null, 62);
        if (dnsServers.length() == 0) dnsServers = "none";
        info.add(new Pair("DNS", dnsServers));

        // A hostname is reported first when one is set, then automatic mode when private DNS is
        // active without a hostname; a null LinkProperties yields "unknown".
        String privateDns;
        if (link == null) {
            privateDns = "unknown";
        } else if (link.getPrivateDnsServerName() != null) {
            privateDns = link.getPrivateDnsServerName() + " (encrypted)";
        } else if (link.isPrivateDnsActive()) {
            privateDns = "on, automatic";
        } else {
            privateDns = "off — the network's own resolver answers";
        }
        info.add(new Pair("Private DNS", privateDns));

        // This row is added only when the link reports a NAT64 prefix, so it may be absent.
        if (link != null) {
            IpPrefix nat64 = link.getNat64Prefix();
            if (nat64 != null) {
                info.add(new Pair("NAT64", nat64 + " — this network puts IPv4 servers behind IPv6"));
            }
        }

        Network other = netInfo.otherNetwork();
        // The second route is looked up separately from the active one, and "none" is shown when
        // NetworkReader finds none.
        String otherRoute = other == null ? "none" : NetworkReader.describe(connectivity.getNetworkCapabilities(other));
        info.add(new Pair("Other route", otherRoute));

        network = info;
    }
}

// Care partners outside the US keep the discovery server as the target.
String target = System.getProperty("torrera.syvador.discovery", DISCOVERY_URL);
// Ordinal 1 uses the region URL, 2 the parsed base of the configured URL, and 3 keeps the
// discovery target unless the stored token's country is US. Every other ordinal, including 0,
// clears the target so no probes run.
switch (settings.source.ordinal()) {
    case 1:
        target = settings.region.url;
        break;
    case 2: {
        Object safeUrl;
        try {
            // A parse failure is caught, wrapped as a failure value, and then turned into null, so
            // an unparsable configured URL skips probing instead of throwing.
            safeUrl = format.Formatters.parseUrl(settings.nightscoutUrl).baseUrl;
        } catch (Throwable t) {
            safeUrl = SharedUtils.failureOf(t);
        }
        if (safeUrl instanceof Result.Failure) safeUrl = null;
        target = (String) safeUrl;
        break;
    }
    case 3: {
        SyvaDorToken token = sources.tokenStore.loadToken();
        String tokenCountry = token != null ? token.country : null;
        if (Intrinsics.areEqual(tokenCountry, "US")) {
            target = "https://syvador.minimed.com/";
        }
        break;
    }
    default:
        target = null;
        break;
}
Pair out;
if (target == null) {
    // With no target, the network rows are returned with an empty probe list.
    out = new Pair(network, CollectionsKt.emptyList());
} else {
    ProbeClient client = new ProbeClient();
    client.connectionFactory = new Conversion(10);
    VarHandle.storeStoreFence();
    // The resolver is built up front but used only if a stage fails with a DNS classification.
    DohResolver doh = new DohResolver(settings.dohEndpoint);

    // A malformed string throws URISyntaxException, which the outer catch rethrows. A string that
    // parses but has no host, such as a bare word, instead yields one failed "address" probe.
    URI uri = new URI(target);
    String host = uri.getHost();
    List diag;
    if (host == null) {
        diag = SharedUtils.singletonListOf(new Probe("address", false, "Not a valid address: ".concat(target), 0L, 24));
    } else {
        // An explicit port wins; otherwise http maps to 80 and every other scheme, including a
        // missing one, maps to 443.
        int port;
        if (uri.getPort() > 0) {
            port = uri.getPort();
        } else if (Intrinsics.areEqual(uri.getScheme(), "http")) {
            port = 80;
        } else {
            port = 443;
        }

        // Probes are appended in stage order: resolve, connect, handshake for https only, and
        // request, followed by a DoH lookup and a pinned retry after a DNS failure.
        ArrayList<Probe> results = new ArrayList<>();

        // Each stage follows the same pattern: time it with nanoTime, turn any throwable into a
        // failure value, split value and error with exceptionOrNull, wrap them in a TimedAttempt,
        // then record a passing probe or one described and classified by ErrorClassifier.
        long resolving = System.nanoTime();
        Object byName;
        try {
            byName = kotlin.collections.ArraysKt.toList(InetAddress.getAllByName(host));
        } catch (Throwable thrown) {
            byName = SharedUtils.failureOf(thrown);
        }
        Throwable resolveFailure = Formatters.exceptionOrNull(byName);
        TimedAttempt resolveAttempt;
        if (resolveFailure == null) {
            long elapsed = ProbeClient.elapsedMillis(resolving);
            resolveAttempt = new TimedAttempt("resolve", byName, null, elapsed);
        } else {
            long elapsed = ProbeClient.elapsedMillis(resolving);
            resolveAttempt = new TimedAttempt("resolve", null, resolveFailure, elapsed);
        }
        if (resolveAttempt.value != null) {
            String success = StringJoiner.joinToString((List) resolveAttempt.value, " ", null, null, new Conversion(11), 30);
            long duration = resolveAttempt.elapsedMillis;
            Probe probe = new Probe(resolveAttempt.label, true, success, duration, 16);
            results.add(probe);
        } else {
            Throwable error = resolveAttempt.error;
            String fail = ErrorClassifier.describe(error);
            long duration = resolveAttempt.elapsedMillis;
            Probe probe = new Probe(resolveAttempt.label, false, fail, duration, ErrorClassifier.classify(error));
            results.add(probe);
        }
        List resolved = (List) resolveAttempt.value;

        // Only the first resolved address is tried. If resolving failed or returned nothing, the
        // connect, handshake and request stages are all skipped and only the resolve probe
        // remains.
        InetAddress firstInetAddress = null;
        if (resolved != null) {
            firstInetAddress = (InetAddress) CollectionsKt.firstOrNull(resolved);
        }
        InetAddress address = firstInetAddress;

        if (address != null) {
            long connecting = System.nanoTime();
            Object connected;
            try {
                Socket candidate = new Socket();
                connected = candidate;
                // 5000 ms bounds the TCP connect; the catch replaces the socket with the failure,
                // so connectAttempt.value is set only after a successful connect.
                candidate.connect(new InetSocketAddress(address, port), 5000);
            } catch (Throwable thrown) {
                connected = SharedUtils.failureOf(thrown);
            }
            Throwable connectFailure = Formatters.exceptionOrNull(connected);
            TimedAttempt connectAttempt;
            if (connectFailure == null) {
                long elapsed = ProbeClient.elapsedMillis(connecting);
                connectAttempt = new TimedAttempt("connect", connected, null, elapsed);
            } else {
                long elapsed = ProbeClient.elapsedMillis(connecting);
                connectAttempt = new TimedAttempt("connect", null, connectFailure, elapsed);
            }
            // The connect probe's success text comes from HostDescriber.transform applied to the
            // socket, after the address and port are set and fenced.
            HostDescriber description = new HostDescriber();
            description.host = address;
            description.port = port;
            VarHandle.storeStoreFence();
            if (connectAttempt.value != null) {
                String connectedStr = (String) description.transform(connectAttempt.value);
                Probe probe = new Probe(connectAttempt.label, true, connectedStr, connectAttempt.elapsedMillis, 16);
                results.add(probe);
            } else {
                Throwable error = connectAttempt.error;
                String fail = ErrorClassifier.describe(error);
                long duration = connectAttempt.elapsedMillis;
                Probe probe = new Probe(connectAttempt.label, false, fail, duration, ErrorClassifier.classify(error));
                results.add(probe);
            }

            Socket socket = (Socket) connectAttempt.value;
            // This socket only times the TLS handshake, which runs only for https targets. The
            // normal close below is reached only when no exception escaped. On an error, the catch
            // passes the socket and error to closeFinally and rethrows.
            if (socket != null) {
                try {
                    if (Intrinsics.areEqual(uri.getScheme(), "https")) {
                        // The fetcher reuses the already connected socket with the original host
                        // name and port, and the probe client is set on it as well; on success its
                        // getValue result is cast to String as the probe text.
                        CertificateIssuerFetcher handshake = new CertificateIssuerFetcher();
                        handshake.probe = client;
                        handshake.socket = socket;
                        handshake.host = host;
                        handshake.port = port;
                        VarHandle.storeStoreFence();

                        long handshaking = System.nanoTime();
                        Object received;
                        try {
                            received = handshake.getValue();
                        } catch (Throwable thrown) {
                            received = SharedUtils.failureOf(thrown);
                        }
                        Throwable handshakeFailure = Formatters.exceptionOrNull(received);
                        TimedAttempt handshakeAttempt;
                        if (handshakeFailure == null) {
                            long elapsed = ProbeClient.elapsedMillis(handshaking);
                            handshakeAttempt = new TimedAttempt("handshake", received, null, elapsed);
                        } else {
                            long elapsed = ProbeClient.elapsedMillis(handshaking);
                            handshakeAttempt = new TimedAttempt("handshake", null, handshakeFailure, elapsed);
                        }

                        if (handshakeAttempt.value != null) {
                            String handshakeStr = (String) handshakeAttempt.value;
                            Probe probe = new Probe(handshakeAttempt.label, true, handshakeStr, handshakeAttempt.elapsedMillis, 16);
                            results.add(probe);
                        } else {
                            Throwable error = handshakeAttempt.error;
                            String fail = ErrorClassifier.describe(error);
                            long duration = handshakeAttempt.elapsedMillis;
                            Probe probe = new Probe(handshakeAttempt.label, false, fail, duration, ErrorClassifier.classify(error));
                            results.add(probe);
                        }
                    }
                } catch (Throwable thrown) {
                    // Rethrowing inside try/finally lets closeFinally close the socket and attach
                    // any close error as a suppressed exception before the original error leaves.
                    try {
                        throw thrown;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(socket, thrown);
                    }
                }
                // For non-https targets the socket is closed right after the connect probe without
                // further use.
                socket.close();
            }

            long sending = System.nanoTime();
            Object sent;
            try {
                // The request goes through the probe client on its own connection, independent of
                // the socket above; its success value is the HTTP status as an Integer, shown as
                // "HTTP 200", for example.
                sent = client.request(target, new Conversion(12));
            } catch (Throwable thrown) {
                sent = SharedUtils.failureOf(thrown);
            }
            Throwable requestFailure = Formatters.exceptionOrNull(sent);
            TimedAttempt requestAttempt;
            if (requestFailure == null) {
                long elapsed = ProbeClient.elapsedMillis(sending);
                requestAttempt = new TimedAttempt("request", sent, null, elapsed);
            } else {
                long elapsed = ProbeClient.elapsedMillis(sending);
                requestAttempt = new TimedAttempt("request", null, requestFailure, elapsed);
            }
            String sentMsg;
            if (requestAttempt.value != null) {
                sentMsg = ProtoUtils.concatWithInt("HTTP ", (Integer) requestAttempt.value);
                Probe probe = new Probe(requestAttempt.label, true, sentMsg, requestAttempt.elapsedMillis, 16);
                results.add(probe);
            } else {
                Throwable error = requestAttempt.error;
                String fail = ErrorClassifier.describe(error);
                long duration = requestAttempt.elapsedMillis;
                Probe probe = new Probe(requestAttempt.label, false, fail, duration, ErrorClassifier.classify(error));
                results.add(probe);
            }
        }

        // A failure at the DNS stage is looked up again over DNS-over-HTTPS.
        Iterator iterator = results.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Probe stage = (Probe) iterator.next();
            // Only the first failed probe classified as DNS triggers the fallback, whether it came
            // from resolving or from the request.
            if (!stage.ok && stage.kind == FailureKind.DNS) {
                long starting = System.nanoTime();
                Object dohAnswer;
                try {
                    dohAnswer = doh.lookup(host);
                } catch (Throwable thrown) {
                    dohAnswer = SharedUtils.failureOf(thrown);
                }
                Throwable dohFailure = Formatters.exceptionOrNull(dohAnswer);
                TimedAttempt dohAttempt;
                if (dohFailure == null) {
                    long elapsed = ProbeClient.elapsedMillis(starting);
                    dohAttempt = new TimedAttempt("DoH lookup", dohAnswer, null, elapsed);
                } else {
                    long elapsed = ProbeClient.elapsedMillis(starting);
                    dohAttempt = new TimedAttempt("DoH lookup", null, dohFailure, elapsed);
                }

                if (dohAttempt.value != null) {
                    String dohAddresses = StringJoiner.joinToString((List) dohAttempt.value, " ", null, null, null, 62);
                    // The DoH answer is a list of address strings joined by spaces; an empty
                    // answer still counts as a passing probe, labelled "no records".
                    if (dohAddresses.length() == 0) dohAddresses = "no records";
                    Probe probe = new Probe(dohAttempt.label, true, dohAddresses, dohAttempt.elapsedMillis, 16);
                    results.add(probe);
                } else {
                    Throwable error = dohAttempt.error;
                    String fail = ErrorClassifier.describe(error);
                    long duration = dohAttempt.elapsedMillis;
                    Probe probe = new Probe(dohAttempt.label, false, fail, duration, ErrorClassifier.classify(error));
                    results.add(probe);
                }
                List records = (List) dohAttempt.value;
                if (records != null) {
                    // Only the first DoH record is used. The retry repeats the same request, with
                    // connections opened by PinnedAddressOpener for that address, and its probe is
                    // labelled "request via" plus the address.
                    String addressStr = (String) CollectionsKt.firstOrNull(records);
                    if (addressStr != null) {
                        PinnedAddressOpener retry = new PinnedAddressOpener(addressStr);
                        String via = "request via ".concat(addressStr);

                        long responding = System.nanoTime();
                        Object sending;
                        try {
                            sending = client.request(target, url -> retry.openConnection((java.net.URL) url));
                        } catch (Throwable thrown) {
                            sending = SharedUtils.failureOf(thrown);
                        }
                        Throwable retryFailure = Formatters.exceptionOrNull(sending);
                        TimedAttempt retryAttempt;
                        if (retryFailure == null) {
                            long elapsed = ProbeClient.elapsedMillis(responding);
                            retryAttempt = new TimedAttempt(via, sending, null, elapsed);
                        } else {
                            long elapsed = ProbeClient.elapsedMillis(responding);
                            retryAttempt = new TimedAttempt(via, null, retryFailure, elapsed);
                        }

                        if (retryAttempt.value != null) {
                            String sendingMsg = ProtoUtils.concatWithInt("HTTP ", (Integer) retryAttempt.value);
                            Probe probe = new Probe(retryAttempt.label, true, sendingMsg, retryAttempt.elapsedMillis, 16);
                            results.add(probe);
                        } else {
                            Throwable error = retryAttempt.error;
                            String fail = ErrorClassifier.describe(error);
                            long duration = retryAttempt.elapsedMillis;
                            Probe probe = new Probe(retryAttempt.label, false, fail, duration, ErrorClassifier.classify(error));
                            results.add(probe);
                        }
                    }
                }
                // results gained entries inside this loop, so the iterator must not be advanced
                // again; breaking here stops the loop before next() could throw
                // ConcurrentModificationException.
                break;
            }
        }

        diag = results;
    }
    // The first element holds the network rows and the second holds the probes in the order they
    // ran.
    out = new Pair(network, diag);
}
return out;
                }
            }
        } catch (Throwable throwable) {
            // Every throwable, checked or not, leaves unchanged, so callers see the original
            // exception type.
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public final Object combine(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation completion = (Continuation) continuation;
        switch (variant) {
            case 0:
                return ((SyvaDorSessionCoroutine) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SyvaDorSessionCoroutine) this.create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        switch (variant) {
            case 0:
                return new SyvaDorSessionCoroutine((SyvaDorSignInActivity) activity, continuation, 0);
            default:
                return new SyvaDorSessionCoroutine((DiagnosticsActivity) activity, continuation, 1);
        }
    }
}
