/*
 * Drives the watch's phone link end to end against StandInPhone under Robolectric. Each test gets
 * a freshly attached phone and a set-up SettingsActivity, clicks buttons found by their label, and
 * polls with waitFor while PhoneHost's Bluetooth threads answer and the main looper delivers their
 * results. The last test skips the UI: talk wires a PairingProtocol call straight to phone.serve
 * over piped streams, and assertFails feeds PairingHandshake canned replies to check its error
 * messages.
 */
package io.github.alnetec.torrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.io.StreamPair;
import app.pairing.PairingException;
import app.pairing.PairingProtocol;
import app.pairing.Transformer;
import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.PairingInfo;
import app.torrera.signin.PairingHandshake;
import io.github.alnetec.torrera.ui.MainActivity;
import io.github.alnetec.torrera.ui.SettingsActivity;
import servers.StandInPhone;

/** The phone link against the stand-in phone: pairing, copying its login, the PHONE source, and the protocol's errors. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneHost.Adapter.class, PhoneHost.Device.class})
public class PhoneLinkTest {
    // Attached anew in setUp; tests read its lastCode and id to compare with what the watch shows
    // and stores.
    private StandInPhone phone;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        // Attaching first grants BLUETOOTH_CONNECT and enables the adapter before SettingsActivity
        // is created and set up.
        phone = PhoneHost.attach(RuntimeEnvironment.getApplication());
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void pairsShowingTheCodeBothSidesAgreeOn() {
        click(settings, "Pair with phone");
        // Pairing runs on IO threads; pendingPairing turns non-null once the watch has a code to
        // show, so the code is checked only after it is on screen.
        waitFor(() -> settings.pendingPairing != null);
        // The shown text must contain the code the phone computed on its own side, which is how
        // both ends are seen to agree.
        assertTrue(settings.phoneResult.getText().toString().contains(phone.lastCode));
        click(settings, "Confirm pairing");
        PairingInfo stored = settings.getPrefsStore().getPhoneSettings();
        // Confirming stores the pairing under the phone's fixed ADDRESS and the phone's id in the
        // settings store.
        assertEquals(PhoneHost.ADDRESS, stored.address);
        assertEquals(phone.id, settings.getSettingsStore().load().phoneId);
        assertEquals("Phone: Stand-in phone", settings.phoneLabel.getText().toString());
    }

    @Test
    public void copiesThePhonesLoginAndSyvaDorSignIn() {
        pair();
        click(settings, "Copy phone's login");
        // The copy is done when the result text turns to Copied; username, region and source must
        // match what the phone serves from its data folder.
        waitFor(() -> settings.phoneResult.getText().toString().startsWith("Copied"));
        assertEquals("phone.user@example.org", settings.username.getText().toString());
        assertEquals("US", SettingsActivity.selectedValue(settings.regionGroup));
        assertEquals("SHARE", SettingsActivity.selectedValue(settings.sourceGroup));
        // A second request fetches the SyvaDor token; its subject is the account the phone holds.
        click(settings, "Get SyvaDor sign-in from phone");
        waitFor(() -> settings.syvadorStatus.getText().toString().startsWith("Got"));
        assertEquals("phone-account-42", settings.getTokenStore().loadToken().subject());
    }

    @Test
    public void phoneSourceRelaysThePhonesSnapshot() {
        pair();
        // The group's buttons are found by tag and checked by id, so PHONE is selected through its
        // view.
        settings.sourceGroup.check(settings.sourceGroup.findViewWithTag("PHONE").getId());
        click(settings, "Save & test");
        // The wait ends as soon as the result stops starting with Testing, whether the test passed
        // or failed; the asserts below tell which.
        waitFor(() -> !settings.result.getText().toString().startsWith("Testing"));
        // A new Repository builds state from what the fetch cached, so the counts are those of the
        // phone's snapshot: 37 readings, 2 treatments and the AAPS forecast.
        GlucoseState state = new Repository(settings).build();
        assertEquals(37, state.readings.size());
        assertEquals(2, state.treatments.size());
        assertEquals("AAPS", state.loop.forecastName);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity must name the phone as source together with the upstream service the phone
        // reports.
        waitFor(() -> main.sourceView.getText().toString().contains("Phone app · Dexcom Share"));
    }

    @Test
    public void unknownRequestAndCutShortAnswerAreReported() throws Exception {
        byte[] watchId = new byte[16];
        // pair returns a kotlin Pair whose first element is the PairingInfo; its key is reused for
        // the exchange below.
        PairingInfo pairing = (PairingInfo) this.<kotlin.Pair>talk(link -> PairingProtocol.pair(link, watchId, PhoneHost.ADDRESS)).getFirst();
        try {
            // Request 9 goes out with the pairing key; the phone's refusal comes back as a
            // PairingException carrying its text.
            talk(link -> PairingProtocol.exchange(link, watchId, pairing.key, 9, new Transformer(0)));
            fail();
        } catch (PairingException e) {
            assertEquals("Unknown request 9", e.getMessage());
        }
        // An older phone app without request 4 asks for an update; a reply that stops early is cut short.
        PairingHandshake handshake = new PairingHandshake(1);
        // encrypt reads the canned reply stream in place of the phone, so no socket or thread is
        // involved here.
        handshake.settingsActivity = settings;
        handshake.pairingInfo = pairing;
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // Byte 1 followed by a length-prefixed writeUTF string forms the error reply; the
        // handshake must map this text to the update hint.
        new DataOutputStream(reply).writeByte(1);
        new DataOutputStream(reply).writeUTF("Unknown request 4");
        assertFails(handshake, reply.toByteArray(), "Update the phone app: this one cannot pass on a SyvaDor sign-in");
        // A reply that ends before its announced content is complete must give the cut-short
        // message.
        assertFails(handshake, new byte[]{0, 0, 0, 0, 40, 1, 2, 3}, "Message from the other side is cut short");
    }

    private static void assertFails(PairingHandshake handshake, byte[] reply, String message) throws Exception {
        try {
            // Any return without a PairingException fails the test, as does a different message.
            handshake.encrypt(null, new ByteArrayInputStream(reply), new ByteArrayOutputStream());
            fail();
        } catch (PairingException e) {
            assertEquals(message, e.getMessage());
        }
    }

    // Lets a test lambda throw checked exceptions and return any value, which talk casts back to
    // T.
    private interface Watch {
        Object run(StreamPair link) throws Exception;
    }

    /** One connection to the stand-in phone over in-memory pipes. */
    private <T> T talk(Watch watch) throws Exception {
        // The pipes cross over: what the watch writes the phone reads from phoneIn, and what the
        // phone writes arrives in watchIn.
        PipedInputStream watchIn = new PipedInputStream();
        PipedInputStream phoneIn = new PipedInputStream();
        PipedOutputStream phoneOut = new PipedOutputStream(watchIn);
        PipedOutputStream watchOut = new PipedOutputStream(phoneIn);
        // The phone serves on its own thread because piped streams block a single thread that both
        // writes and reads once a buffer is full or empty.
        Thread thread = new Thread(() -> {
            try {
                phone.serve(phoneIn, phoneOut);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        try {
            @SuppressWarnings("unchecked")
            T result = (T) watch.run(new StreamPair(watchIn, watchOut));
            return result;
        } finally {
            // Joining in finally waits for serve to return even when the watch's call threw; an
            // exception thrown in serve stays on that thread.
            thread.join();
        }
    }

    // Pairs through the UI as the first test does, without its checks, for tests that need a
    // paired watch.
    private void pair() {
        click(settings, "Pair with phone");
        waitFor(() -> settings.pendingPairing != null);
        click(settings, "Confirm pairing");
    }

    /** Runs the main looper while the link's IO threads work, until done. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds 10 ms apart, about five seconds plus looper time, running posted
        // main-thread work each round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition never held within the budget.
        assertTrue(done.getAsBoolean());
    }

    private static void click(SettingsActivity activity, String label) {
        View button = find(activity.getWindow().getDecorView(), label);
        // The label as message names the button that was missing.
        assertTrue(label, button != null);
        button.performClick();
    }

    private static View find(View view, String label) {
        // contentEquals compares the label with the CharSequence text; the depth-first search
        // returns the first match in child order, whether shown or not.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
