/*
 * Tests SyvaDor sign-in and refresh under Robolectric against a SyvaDorStandIn. A new server is
 * started for each test with a 30 s token lifetime and registered through the
 * torrera.syvador.discovery property. The sign-in test runs the browser flow through BrowserHost
 * and checks the stored token and account. finishWith plants a pending sign-in in "syvador-signin"
 * and replays a browser redirect to test the refusals. The refresh test stores settings and an
 * expired token, runs a SyncJob, and reads the result back through Repository.build. waitFor idles
 * the main looper so work posted there can finish.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.data.GlucoseReading;
import app.data.SyvaDorToken;
import app.syvador.sync.Repository;
import app.syvador.sync.SourceType;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.SettingsStore;
import app.syvador.sync.Settings;
import app.syvador.sync.TokenStore;
import coroutines.CoroutineRunner;
import io.github.alnetec.torrera.BrowserHost;
import io.github.alnetec.torrera.ui.SyvaDorSignInActivity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import kotlinx.coroutines.Job;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import servers.SyvaDorStandIn;
import sync.SyncJob;

/** SyvaDor: the browser sign-in (ActivityTask kind 1), its redirect checks, and the data refresh. */
@RunWith(RobolectricTestRunner.class)
public class SyvaDorJobsTest {
    SyvaDorStandIn cloud;
    Application app;

    @Before
    public void setUp() throws Exception {
        // Started inside the test's sandbox, so both ends use the TLS provider Robolectric installs. Access tokens
        // live 30 s: every refresh first renews the token (the fetcher renews within a minute of expiry).
        cloud = new SyvaDorStandIn(Files.readString(Path.of("src/test/resources/syvador-data.json")), 30).start(0);
        cloud.trustThisServer();
        // Set before any screen or job starts, so every test reaches this test's server.
        System.setProperty("torrera.syvador.discovery", cloud.discoveryUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Polls up to 1500 × 10 ms, about 15 s, idling the main looper each round. It then asserts
     * once more, so a timeout fails the test with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void signInThroughTheBrowserStoresTokenAndAccount() throws Exception {
        ActivityController<SyvaDorSignInActivity> screen = Robolectric.buildActivity(SyvaDorSignInActivity.class,
            new Intent(app, SyvaDorSignInActivity.class).putExtra("country", "DE")).setup();
        SyvaDorSignInActivity a = screen.get();
        waitFor(() -> a.statusView.getText().toString().equals("Finish signing in in the browser."));
        // BrowserHost completes the sign-in and returns the redirect it received, which must carry
        // an authorization code.
        String redirect = BrowserHost.signIn(screen);
        assertTrue(redirect, redirect.startsWith(SyvaDorStandIn.REDIRECT_URI + "?code="));
        // Once the activity finishes, the token holds country DE and the signed-in subject, the
        // account is in the settings, and the pending sign-in is gone.
        waitFor(a::isFinishing);
        SyvaDorToken token = new TokenStore(app).loadToken();
        assertEquals("DE", token.country);
        assertEquals("carer@example.org", token.subject());
        assertEquals("carer@example.org", new SettingsStore(app).load().syvadorAccount);
        assertNull(a.getSignInPrefs().getString("pending", null));
    }

    /** A stored sign-in started at startedAt with state "s1", then the browser's redirect. */
    String finishWith(long startedAt, String query) throws InterruptedException {
        app.getSharedPreferences("syvador-signin", 0).edit().putString("pending", "{\"country\":\"DE\",\"clientId\":\"torrera-watch\","
            + "\"redirect\":\"torrera://syvador/callback\",\"tokenUrl\":\"" + cloud.base() + "/auth/token\",\"verifier\":\"v\",\"state\":\"s1\","
            + "\"url\":\"" + cloud.base() + "/auth/authorize\",\"startedAt\":" + startedAt + "}").commit();
        SyvaDorSignInActivity a = Robolectric.buildActivity(SyvaDorSignInActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("torrera://syvador/callback?" + query))).setup().get();
        waitFor(() -> !a.statusView.getText().toString().equals("Finishing SyvaDor sign-in…"));
        assertTrue(!a.isFinishing() && new TokenStore(app).loadToken() == null);
        return a.statusView.getText().toString();
    }

    @Test
    public void redirectWithWrongStateErrorOrOldSessionIsRefused() throws Exception {
        long now = System.currentTimeMillis();
        // A state of s2 does not match the stored s1, a redirect carrying error is refused, and a
        // start 11 minutes back is reported as timed out.
        assertEquals("SyvaDor sign-in does not match this request. Start again.", finishWith(now, "code=abc&state=s2"));
        assertEquals("SyvaDor sign-in was cancelled or refused", finishWith(now, "error=access_denied&state=s1"));
        assertEquals("SyvaDor sign-in timed out. Start again.", finishWith(now - 11 * 60_000L, "code=abc&state=s1"));
    }

    @Test
    public void refreshRenewsTheTokenAndStoresSyvaDorData() throws Exception {
        SettingsStore settings = new SettingsStore(app);
        // The source is SYVADOR and the account is the one the server's data belongs to; the other
        // arguments keep the loaded settings or pass null or false.
        settings.save(Settings.copy(settings.load(), SourceType.SYVADOR, null, null, null, null, false, null, null, null, null,
            "carer@example.org", null, null, false, null, null, null, 2097151 & ~1 & ~1024));
        // An expiry of 0 makes the stored token already expired, so the job must renew it with a
        // refresh token the server grants.
        new TokenStore(app).saveToken(new SyvaDorToken("DE", SyvaDorStandIn.CLIENT_ID, "old.access.token", cloud.grantRefreshToken(), 0L));

        // The sync job runs on a new scope, and the test waits for it to complete before reading
        // the stored state.
        Job job = CoroutineRunner.launch(CoroutineRunner.createScope(), new SyncJob(app, null, 0));
        waitFor(job::isCompleted);

        GlucoseState state = new Repository(app).build();
        assertNull(state.lastError);
        // The stored state has 5 readings, the last at 154, plus 4 treatments and an IOB of 2.1.
        assertEquals(5, state.readings.size());
        assertEquals(154, ((GlucoseReading) state.readings.get(4)).mgdl);
        assertEquals(4, state.treatments.size());
        assertEquals(2.1, state.loop.iob, 1e-9);
        SyvaDorToken renewed = new TokenStore(app).loadToken();
        // The renewal replaced the old access token with one that expires in the future.
        assertNotEquals("old.access.token", renewed.accessToken);
        assertTrue(renewed.expiresAt > System.currentTimeMillis());
    }
}
