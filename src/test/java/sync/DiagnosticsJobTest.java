package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import app.data.FailureKind;
import app.data.ErrorClassifier;
import app.syvador.sync.SourceType;
import app.syvador.sync.SettingsStore;
import app.syvador.sync.Settings;
import com.sun.net.httpserver.HttpServer;
import io.github.alnetec.torrera.ui.DiagnosticsActivity;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import servers.DohStandIn;
import servers.SyvaDorStandIn;

/** The diagnostics job (SyncJob kind 1 -> SyvaDorSessionCoroutine variant 1) against local servers, and the failure kinds it rests on. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsJobTest {

    /** Saves the source and its server, runs the check from the screen's button, returns the lines shown. */
    static List<String> check(SourceType source, String nightscoutUrl, String doh) throws InterruptedException {
        // Loads the stored settings and overwrites the source, DoH endpoint and Nightscout URL
        // through Settings.copy, saving them before the activity reads them.
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        store.save(Settings.copy(store.load(), source, null, null, null, null, false, doh, nightscoutUrl, "", null, null, null, null,
            false, null, null, null, 2097151 & ~1 & ~64 & ~128 & ~256));
        DiagnosticsActivity a = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        a.run.performClick();
        // The button stays disabled while the check runs; up to 1500 rounds of idling and 10 ms
        // sleeps give it time to finish.
        for (int i = 0; i < 1500 && !a.run.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < a.output.getChildCount(); i++) {
            // Timings vary between runs, so each "(N ms)" becomes "(t)" and lines can be compared
            // as fixed strings.
            lines.add(((TextView) a.output.getChildAt(i)).getText().toString().replaceAll("\\(\\d+ ms\\)", "(t)"));
        }
        return lines;
    }

    @Test
    public void probesTheNightscoutServerAndRetriesThroughDohAfterADnsFailure() throws Exception {
        // Port 0 picks a free port; the handler answers every path with 200, and -1 tells
        // HttpServer there is no body.
        HttpServer nightscout = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        nightscout.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        nightscout.start();
        int port = nightscout.getAddress().getPort();
        // The DoH server answers queries for nightscout.invalid with 127.0.0.1.
        DohStandIn doh = new DohStandIn("nightscout.invalid=127.0.0.1").start(0);
        try {
            List<String> direct = check(SourceType.NIGHTSCOUT, "http://127.0.0.1:" + port + "/", doh.endpoint());
            assertTrue(direct.toString(), direct.contains("✓ resolve: 127.0.0.1 (t)"));
            assertTrue(direct.toString(), direct.contains("✓ connect: 127.0.0.1 port " + port + " (t)"));
            assertTrue(direct.toString(), direct.contains("✓ request: HTTP 200 (t)"));

            // The .invalid top-level domain never resolves through normal DNS, so the resolve step
            // fails and the job falls back to the DoH lookup, then requests the address it got.
            List<String> viaDoh = check(SourceType.NIGHTSCOUT, "http://nightscout.invalid:" + port + "/", doh.endpoint());
            assertTrue(viaDoh.toString(), viaDoh.stream().anyMatch(l -> l.startsWith("✗ resolve: Can't find host nightscout.invalid")));
            assertTrue(viaDoh.toString(), viaDoh.contains("✓ DoH lookup: 127.0.0.1 (t)"));
            assertTrue(viaDoh.toString(), viaDoh.contains("✓ request via 127.0.0.1: HTTP 200 (t)"));
        } finally {
            // Both servers stop here even when an assert fails.
            nightscout.stop(0);
            doh.stop();
        }
    }

    @Test
    public void syvadorTargetGetsTheTlsHandshakeProbe() throws Exception {
        // The server serves data read from the test resources.
        SyvaDorStandIn cloud = new SyvaDorStandIn(Files.readString(Path.of("src/test/resources/syvador-data.json")), 3600).start(0);
        try {
            // trustThisServer lets the TLS handshake succeed, and the system property points
            // discovery at the local server's URL.
            cloud.trustThisServer();
            System.setProperty("torrera.syvador.discovery", cloud.discoveryUrl());
            List<String> lines = check(SourceType.SYVADOR, "", "");
            // Accepts TLS 1.2 or 1.3, and the issuer must read 127.0.0.1.
            assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.matches("✓ handshake: TLSv1\\.[23], issued by 127\\.0\\.0\\.1 \\(t\\)")));
            assertTrue(lines.toString(), lines.contains("✓ request: HTTP 200 (t)"));
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void failuresAreSortedByTheStepTheyHappenedIn() throws Exception {
        // Binding to port 0 and then closing frees a port with nothing listening, so a connection
        // to it is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // nosuch.invalid cannot resolve, so the lookup fails with a DNS error.
        assertEquals(FailureKind.DNS, ErrorClassifier.classify(thrown(() -> InetAddress.getAllByName("nosuch.invalid"))));
        assertEquals(FailureKind.CONNECT, ErrorClassifier.classify(thrown(() -> new Socket("127.0.0.1", port))));
        SyvaDorStandIn untrusted = new SyvaDorStandIn(Files.readString(Path.of("src/test/resources/syvador-data.json")), 3600).start(0);
        try {
            // Puts HTTPS connections back on the JVM's default SSL socket factory in place of any
            // factory set earlier, so the local server's certificate meets default trust and the
            // handshake fails.
            HttpsURLConnection.setDefaultSSLSocketFactory(javax.net.ssl.SSLContext.getDefault().getSocketFactory());
            assertEquals(FailureKind.TLS, ErrorClassifier.classify(thrown(() -> new URL(untrusted.discoveryUrl()).openStream())));
        } finally {
            untrusted.stop();
        }
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so network calls fit in a lambda.
     */
    interface Step {
        void run() throws Exception;
    }

    /**
     * Returns whatever the step throws; a step that completes fails the test with "no failure".
     */
    static Throwable thrown(Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            return t;
        }
        throw new AssertionError("no failure");
    }
}
