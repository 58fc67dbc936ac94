/*
 * Runs the Share source against a ShareStandIn on the port named by the torrera.share.url
 * property. The server is static and shared by every test in the class. refresh writes the user,
 * password and region OUS into the "settings" preferences and runs Repository.fetch to completion.
 * The session tests read the "cache" preferences. The proxy test starts a local tinyproxy and
 * drives SettingsActivity's "Test proxy" button through testProxy and find.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import app.syvador.sync.Repository;
import app.syvador.sync.SourceType;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.SettingsStore;
import app.syvador.sync.Settings;
import app.syvador.sync.TokenStore;
import io.github.alnetec.torrera.ui.SettingsActivity;
import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import servers.NightscoutStandIn;
import servers.ShareStandIn;

/**
 * The Share source against the stand-in: sign-in, session reuse and expiry, a wrong password, Nightscout as
 * an extra source ("Insulin and carbs also from"), and the proxy test.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    static ShareStandIn server;

    @BeforeClass
    public static void start() throws Exception {
        // Set only when absent, so a run can give its own address. The server then listens on
        // whatever port that URL names.
        if (System.getProperty("torrera.share.url") == null) {
            System.setProperty("torrera.share.url", "http://127.0.0.1:18443/ShareWebServices/Services/");
        }
        server = new ShareStandIn(Files.readString(Path.of("stubs/servers/share-data.txt")))
            .start(URI.create(System.getProperty("torrera.share.url")).getPort());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static GlucoseState refresh(String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", 0).edit().putString("source", "SHARE").putString("username", user).putString("password", password)
            .putString("region", "OUS").commit();
        return (GlucoseState) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new Repository(app).fetch(c));
    }

    @Test
    public void signsInOnceReusesTheSessionAndSignsInAgainWhenItExpired() throws Exception {
        // The Share session id is kept in "cache" under a key made of the region and the user
        // name.
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("cache", 0);
        GlucoseState state = refresh("alice", "alice-pw");
        assertNull(state.lastError);
        assertEquals(24, state.readings.size());
        assertEquals(Trend.SingleUp, state.latestReading().trend);
        String session = cache.getString("session:OUS:alice", null);

        // A second refresh signs in with the cached session, so the stored id is unchanged.
        assertNull(refresh("alice", "alice-pw").lastError);
        assertEquals(session, cache.getString("session:OUS:alice", null));

        // After the server drops its sessions, the refresh still succeeds with all 24 readings and
        // stores a new session id.
        server.expireSessions();
        state = refresh("alice", "alice-pw");
        assertNull(state.lastError);
        assertNotEquals(session, cache.getString("session:OUS:alice", null));
        assertEquals(24, state.readings.size());
    }

    @Test
    public void aWrongPasswordShowsTheCloudsErrorAndStaysOutOfTheSettingsText() throws Exception {
        // The message is "Dexcom: " followed by the server's error code and text.
        assertEquals("Dexcom: AccountPasswordInvalid: Publisher account password failed", refresh("bob", "wrong").lastError);
        Application app = RuntimeEnvironment.getApplication();
        Settings settings = new SettingsStore(app).load();
        // Neither the loaded settings nor the Share fetcher built from them puts the password into
        // its toString.
        assertFalse(settings.toString().contains("wrong") || settings.createFetcher(SourceType.SHARE, new TokenStore(app)).toString().contains("wrong"));
    }

    @Test
    public void nightscoutAlsoAddsItsInsulinCarbsAndLoopToTheShareReadings() throws Exception {
        // A second, Nightscout, server runs on its own free port only for this test. The finally
        // block stops it even if an assertion fails.
        NightscoutStandIn nightscout = new NightscoutStandIn(Files.readString(Path.of("stubs/servers/nightscout-data.json")), "s3cretsecret").start(0);
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("alsoFrom", "NIGHTSCOUT")
                .putString("nightscoutUrl", "http://127.0.0.1:" + nightscout.port()).putString("nightscoutToken", "s3cretsecret").commit();
            GlucoseState state = refresh("alice", "alice-pw");
            assertNull(state.lastError);
            assertEquals(24, state.readings.size());
            assertEquals(4, state.treatments.size());
            assertEquals(2.35, state.loop.iob, 0.001);
            // The treatments fetched from the extra source are cached under a key starting "also:"
            // and ending "|treatments".
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("cache", 0).getAll().keySet().stream()
                .anyMatch(k -> k.startsWith("also:") && k.endsWith("|treatments")));
        } finally {
            nightscout.stop();
        }
    }

    /**
     * Enters the proxy, presses "Test proxy", then polls up to 200 × 50 ms, idling the main
     * looper, until the result no longer starts with "Testing".
     */
    static String testProxy(SettingsActivity activity, String proxy) throws Exception {
        activity.shareProxy.setText(proxy);
        find(activity.getWindow().getDecorView(), "Test proxy").performClick();
        for (int i = 0; i < 200 && activity.proxyResult.getText().toString().startsWith("Testing"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity.proxyResult.getText().toString();
    }

    @Test
    public void theProxyTestAndTheShareRefreshGoThroughTinyproxyAndReportADeadProxy() throws Exception {
        // The test is skipped rather than failed when tinyproxy is not installed.
        Assume.assumeTrue("tinyproxy is not installed", new File("/usr/bin/tinyproxy").canExecute());
        int port;
        // Opening and closing a socket on port 0 yields a port that was free a moment ago, for
        // tinyproxy to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Path conf = Files.createTempFile("tinyproxy", ".conf");
        // Listens on loopback only and admits only loopback clients.
        Files.writeString(conf, "Port " + port + "\nListen 127.0.0.1\nTimeout 30\nAllow 127.0.0.1\n");
        // -d keeps tinyproxy in the foreground as a child process. Its output is discarded so it
        // cannot fill a pipe.
        Process tinyproxy = new ProcessBuilder("/usr/bin/tinyproxy", "-d", "-c", conf.toString()).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // Gives tinyproxy half a second to start listening before the first request.
            Thread.sleep(500);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // Per the expected text, a 404 from Dexcom through the tunnel counts as a working
            // proxy.
            assertEquals("Proxy tunnel reached Dexcom (HTTP 404; 404 here is expected)", testProxy(activity, "127.0.0.1:" + port));
            // Saved as the proxy setting, so the following Share refresh also goes through
            // tinyproxy.
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("shareProxy", "127.0.0.1:" + port).commit();
            assertNull(refresh("alice", "alice-pw").lastError);
        } finally {
            tinyproxy.destroy();
            // Waiting for the exit makes sure the port is closed before the dead-proxy checks
            // below.
            tinyproxy.waitFor();
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(testProxy(activity, "127.0.0.1:" + port).startsWith("⚠ Proxy failed: "));
        // The Share refresh goes through the proxy setting too, so a dead proxy is its error.
        assertEquals("Network error: Connection refused", refresh("alice", "alice-pw").lastError);
    }

    /**
     * Depth-first search for the first Button whose text equals text. Returns null when none
     * matches.
     */
    static View find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
