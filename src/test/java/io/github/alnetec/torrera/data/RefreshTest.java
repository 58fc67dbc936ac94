/*
 * Drives the refresh receiver, its alarm scheduling, the stale-reading alarm and the failure log
 * through Robolectric's application, alarm and notification shadows. Most tests first point the
 * app at a server URL on a closed local port, so every fetch fails with a refused connection. They
 * then call refreshDelaySeconds to run one scheduling pass and read back the alarm and the "cache"
 * preferences it leaves. Each test writes the cached account and readings it needs before that
 * call.
 */
package io.github.alnetec.torrera.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ErrorClassifier;
import app.data.FailureRecord;
import app.syvador.sync.SourceType;
import app.syvador.sync.SettingsStore;
import app.syvador.sync.Settings;
import io.github.alnetec.torrera.ui.MainActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences cache = app.getSharedPreferences("cache", 0);

    private Settings nightscoutAtClosedPort() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; closing the socket before use leaves nothing
        // listening, so a connection is refused at once instead of timing out.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Settings settings = Settings.copy(new Settings(), SourceType.NIGHTSCOUT, null, null, null, null, false, null,
            "http://127.0.0.1:" + port, "", null, null, null, null, false, null, null, null, 2097150 & ~1 & ~128 & ~256);
        new SettingsStore(app).save(settings);
        return settings;
    }

    private long refreshDelaySeconds() throws Exception {
        // scheduleNextRefresh is a suspend function; runBlocking calls it from Java by passing the
        // lambda's continuation through, and waits for it to finish.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> RefreshReceiver.refreshScheduler.scheduleNextRefresh(app, cont));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The trigger time is compared with elapsedRealtime, and the difference is truncated to
        // whole seconds.
        return (shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000;
    }

    @Test
    public void broadcastRefreshesStoresAndRearms() throws Exception {
        app.sendBroadcast(new Intent(app, RefreshReceiver.class));
        // Waits for both a stored fetch time and a scheduled alarm, since the receiver's work is
        // not done when sendBroadcast returns.
        io.github.alnetec.torrera.ui.MainActivityTest.await(() -> cache.getLong("fetchedAt", 0) > 0
            && shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm() != null);
    }

    @Test
    public void unreachableServerShowsItsErrorOnTheMainScreen() throws Exception {
        nightscoutAtClosedPort();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up the activity starts a refresh of its own; waiting for it to end keeps the
        // click below from overlapping it.
        io.github.alnetec.torrera.ui.MainActivityTest.await(() -> !main.sourceView.getText().toString().startsWith("Refreshing"));
        main.sourceView.setText("");
        android.view.ViewGroup buttons = (android.view.ViewGroup) main.sourceView.getParent();
        // The refresh button is taken to be the view right after sourceView in the same parent.
        buttons.getChildAt(buttons.indexOfChild(main.sourceView) + 1).performClick();
        // The text changes before the fetch completes, so "Refreshing…" can be read right after
        // the click.
        assertEquals("Refreshing…", main.sourceView.getText().toString());
        io.github.alnetec.torrera.ui.MainActivityTest.await(() -> !main.sourceView.getText().toString().startsWith("Refreshing"));
        assertTrue(main.sourceView.getText().toString(), main.sourceView.getText().toString().startsWith("Nightscout · API v1\n⚠ Network error: Connection refused"));
    }

    @Test
    public void alarmIntervalFollowsTheNewestReading() throws Exception {
        // With no source and no reading the delay is 300 s.
        assertEquals(300, refreshDelaySeconds());
        Settings settings = nightscoutAtClosedPort();
        long now = System.currentTimeMillis();
        cache.edit().putString("account", settings.sourceId(settings.source)).putString("readings", (now - 120000) + ",120,Flat").commit();
        // Due again 5 min 20 s after the reading: 200 s from now.
        assertEquals(200, refreshDelaySeconds(), 2);
        cache.edit().putString("readings", (now - 295000) + ",120,Flat").commit();
        // At 295 s old, 5 min 20 s after the reading is only 25 s away, yet the expected delay is
        // 60 s.
        assertEquals(60, refreshDelaySeconds());
        cache.edit().putString("readings", (now - 25 * 60000) + ",120,Flat").commit();
        // A reading 25 min old brings back the 300 s delay.
        assertEquals(300, refreshDelaySeconds());
    }

    @Test
    public void refreshArmsTheStaleAlarmWhichNotifies() throws Exception {
        Settings settings = nightscoutAtClosedPort();
        // 20 min old, which the notification later reports as "20m".
        long readingTime = System.currentTimeMillis() - 20 * 60000;
        cache.edit().putString("account", settings.sourceId(settings.source)).putString("readings", readingTime + ",120,Flat").commit();
        refreshDelaySeconds();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        boolean armed = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The stale alarm must fall 660000 ms (11 min) after the reading and target
            // StaleAlertReceiver; other alarms, such as the refresh, may also be scheduled.
            armed |= alarm.getTriggerAtMs() == readingTime + 660000 && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(StaleAlertReceiver.class.getName());
        }
        assertTrue(armed);
        // Calls the receiver directly, as the alarm would, then reads the notification posted
        // under STALE_ID.
        new StaleAlertReceiver().onReceive(app, new Intent(app, StaleAlertReceiver.class));
        android.app.Notification shown = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(format.Formatters.STALE_ID);
        assertEquals("Last reading 20m ago", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void failureLogKeepsTheNewest20AndAnAccountChangeClearsTheCache() throws Exception {
        Settings settings = nightscoutAtClosedPort();
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Twenty old entries "i,OTHER,,old" with times 0 to 19, joined by ';'.
            log.append(i == 0 ? "" : ";").append(i).append(",OTHER,,old");
        }
        cache.edit().putString("account", settings.sourceId(settings.source)).putString("failures", log.toString())
            .putString("readings", "1000,120,Flat").commit();
        refreshDelaySeconds();
        List failures = ErrorClassifier.parseFailures(cache.getString("failures", ""));
        // After the refused fetch the log still holds 20 entries: the one at time 0 is gone, so
        // the first now has time 1, and the new CONNECT failure is last.
        assertEquals(20, failures.size());
        assertEquals(1L, ((FailureRecord) failures.get(0)).timeMillis);
        assertEquals("CONNECT", ((FailureRecord) failures.get(19)).kind.name());
        // A second call picks a new free port, so the saved URL changes; the next pass is expected
        // to drop the cached readings and keep only its own failure.
        nightscoutAtClosedPort();
        refreshDelaySeconds();
        assertEquals(null, cache.getString("readings", null));
        assertEquals(1, ErrorClassifier.parseFailures(cache.getString("failures", "")).size());
    }
}
