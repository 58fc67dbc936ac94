/*
 * Runs the app from the command line: Robolectric plays the watch while this test acts as host,
 * user and system around it. start parses the start property, attaches the phone, and for an
 * activity keeps a stack of screen controllers, running each step and then settle and openDialog
 * so async work, opened or finished activities and permission requests are followed. Other
 * components go to show, which hands them to ComplicationHost, TileHost or a broadcast followed by
 * report. What it prints: each step, the top screen's texts, and a PNG when native graphics are
 * on.
 */
package io.github.alnetec.torrera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.syvador.sync.Repository;
import app.syvador.sync.GlucoseState;

/**
 * The app's start: Robolectric plays the watch and this class the host's part. It starts the
 * component named by -Dstart="Component[;step;...]" (MainActivity when none is named), runs the
 * steps, lets the main looper and background work finish and prints what the screen shows.
 * Components: an activity, a tile service, a complication service (step 1 = the data type, e.g.
 * 4 short text, 5 long text, 8 small image) or a receiver (a broadcast is sent to it). Steps:
 * tap:TEXT (or a part of it), type:HINT=VALUE (a field's hint, or the label above it), back, wheel:AMOUNT (rotary
 * scroll), wait:MS, show:COMPONENT[/TYPE] (a tile, complication or receiver as above), and allow or deny
 * (the user's answer to the system's permission dialog that the screen opened).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w225dp-h225dp-round-watch-xhdpi", shadows = {PhoneHost.Adapter.class, PhoneHost.Device.class})
public class Start {
    // The one Application instance shared by every screen, broadcast and report.
    private final Application app = RuntimeEnvironment.getApplication();
    // The shown screen is on top; follow pushes started activities and pops finished ones.
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The system's permission dialog left open, the screen that asked for it, and every request shown. */
    private ShadowActivity.PermissionsRequest dialog;
    // Kept apart from the stack so the answer reaches the activity that asked, even if another
    // screen is on top by then.
    private Activity dialogOwner;
    // Compared by identity, so the same request object seen again after a later step is not
    // reopened, while a new request for identical permissions still opens a dialog.
    private final java.util.Set<Object> shownRequests = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @Test
    public void start() throws Exception {
        // Split on semicolons: part 0 names the component, the rest are steps, or for a
        // non-activity component part 1 is the data type.
        String[] parts = System.getProperty("start", "MainActivity").split(";");
        Class<?> component = find(parts[0].trim());
        // The phone beside the watch: a stand-in of the companion app, reachable over Bluetooth.
        PhoneHost.attach(app);
        // setup takes the activity through create, start and resume before the first settle.
        if (Activity.class.isAssignableFrom(component)) {
            screens.push(Robolectric.buildActivity(component.asSubclass(Activity.class)).setup());
            // Each step is followed by settle and openDialog so the next step sees the screen
            // after async work and any dialog it caused.
            settle();
            openDialog();
            for (int i = 1; i < parts.length; i++) {
                step(parts[i].trim());
                settle();
                openDialog();
            }
            // The top screen after all steps may be one a tap opened rather than the one started.
            Activity shown = screens.peek().get();
            System.out.println("== " + shown.getClass().getSimpleName());
            System.out.print(texts(shown.getWindow().getDecorView()));
            screenshot(shown);
        } else {
            show(component, parts.length > 1 ? parts[1].trim() : "4");
        }
    }

    /** A receiver gets its broadcast; a complication service is asked for data of a type; a tile service for its tile. */
    private void show(Class<?> component, String type) throws Exception {
        // Order matters: receivers first, then any class whose simple name contains Complication,
        // and every other class is treated as a tile service.
        if (BroadcastReceiver.class.isAssignableFrom(component)) {
            // The explicit intent reaches just that receiver; settle lets its work finish before
            // report reads the results.
            app.sendBroadcast(new Intent(app, component));
            settle();
            report();
        } else if (component.getSimpleName().contains("Complication")) {
            System.out.println(ComplicationHost.show(component, Integer.parseInt(type)));
        } else {
            System.out.println(TileHost.show(component, new File("target/start-tile")));
        }
    }

    private static Class<?> find(String name) throws ClassNotFoundException {
        // The empty prefix comes first, so a fully qualified name resolves as given; then each app
        // package in turn, and the first hit is returned.
        for (String pkg : new String[] {"", "io.github.alnetec.torrera.ui.", "io.github.alnetec.torrera.tile.",
                "io.github.alnetec.torrera.complications.", "io.github.alnetec.torrera.data."}) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private void step(String step) throws Exception {
        // Steps always act on the screen on top of the stack.
        Activity activity = screens.peek().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("-> " + step);
        if (step.startsWith("tap:")) {
            // An exact match on the trimmed text of a shown, non-editable TextView is tried first.
            View view = findText(root, step.substring(4));
            if (view == null) {
                // A text that changes from run to run is tapped by a part of it.
                java.util.List<View> views = new java.util.ArrayList<>();
                flatten(root, views);
                for (View candidate : views) {
                    // The partial match keeps the first shown candidate in depth-first order,
                    // since the view == null test stops later candidates replacing it.
                    if (view == null && candidate.isShown() && candidate instanceof TextView && !(candidate instanceof EditText)
                            && ((TextView) candidate).getText().toString().contains(step.substring(4))) {
                        view = candidate;
                    }
                }
            }
            if (view == null) {
                throw new IllegalArgumentException("Nothing shows \"" + step.substring(4) + "\"");
            }
            view.performClick();
        } else if (step.startsWith("type:")) {
            // Split at the first equals sign only, so a value may itself contain one.
            String[] hintValue = step.substring(5).split("=", 2);
            EditText field = findHint(root, hintValue[0]);
            if (field == null) {
                // A field without a hint is typed into by the label shown above it.
                java.util.List<View> views = new java.util.ArrayList<>();
                flatten(root, views);
                View label = findText(root, hintValue[0]);
                // Searches forward from the label in flattened depth-first order for the first
                // EditText after it; when no label is found the label != null guard ends the loop
                // at once.
                for (int i = views.indexOf(label) + 1; label != null && i < views.size() && field == null; i++) {
                    field = views.get(i) instanceof EditText ? (EditText) views.get(i) : null;
                }
            }
            if (field == null) {
                throw new IllegalArgumentException("No field \"" + hintValue[0] + "\"");
            }
            field.setText(hintValue[1]);
        } else if (step.equals("back")) {
            // This may finish the activity; follow in the next settle then pops it and resumes the
            // one below.
            activity.onBackPressed();
        } else if (step.startsWith("wheel:")) {
            MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            // A one-pointer rotary scroll carries the amount on AXIS_SCROLL; wheel:-1 delivers
            // -1.0 to the screen's generic motion handling.
            coords[0].setAxisValue(MotionEvent.AXIS_SCROLL, Float.parseFloat(step.substring(6)));
            activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, properties, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_ROTARY_ENCODER, 0));
        } else if (step.startsWith("show:")) {
            String[] nameType = step.substring(5).split("/");
            // A show step prints mid-run and leaves the activity stack as it was.
            show(find(nameType[0]), nameType.length > 1 ? nameType[1] : "4");
        } else if (step.startsWith("wait:")) {
            // Unlike a plain sleep, pause keeps idling the main looper so posted work runs during
            // the wait.
            pause(Long.parseLong(step.substring(5)));
        } else if (step.equals("allow") || step.equals("deny")) {
            // The user's answer to the open permission dialog: granted permissions stay granted.
            if (dialog == null) {
                throw new IllegalArgumentException("No permission dialog is open");
            }
            // Every requested permission gets the same answer, so one dialog cannot grant some and
            // deny others.
            int[] results = new int[dialog.requestedPermissions.length];
            java.util.Arrays.fill(results, step.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (step.equals("allow")) {
                // Granting through the application shadow makes later permission checks pass; deny
                // changes nothing, so permissions granted earlier stay granted.
                shadowOf(app).grantPermissions(dialog.requestedPermissions);
            }
            // The result goes to the asking activity; clearing dialog makes a second allow or deny
            // fail until a new request is shown.
            dialogOwner.onRequestPermissionsResult(dialog.requestCode, dialog.requestedPermissions, results);
            dialog = null;
        } else {
            throw new IllegalArgumentException("Unknown step " + step);
        }
    }

    /** Runs the main looper and waits until the screen has stopped changing; follows started and finished activities. */
    private void settle() throws Exception {
        // Quiet is judged on the printed texts: settle returns once they stay unchanged for 1.5 s,
        // or 4 s with no screen, and gives up silently after 30 s.
        String last = null;
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Started and finished activities are handled every round, so a screen that opens
            // another is followed before texts are compared.
            follow();
            String now = screens.isEmpty() ? "" : texts(screens.peek().get().getWindow().getDecorView());
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > (screens.isEmpty() ? 4000 : 1500)) {
                return;
            }
            // Sleeping lets background threads run between looper passes.
            Thread.sleep(100);
        }
    }

    /** The system's permission dialog, once for each request the screen shown makes. */
    private void openDialog() {
        // Only the top screen's last request is looked at; a request left by a screen no longer on
        // top is not offered.
        ShadowActivity.PermissionsRequest request = screens.isEmpty() ? null : shadowOf(screens.peek().get()).getLastRequestedPermission();
        // add returns false for a request already shown, so each request opens the dialog once.
        if (request != null && shownRequests.add(request)) {
            dialog = request;
            dialogOwner = screens.peek().get();
            System.out.println("(permission dialog) " + String.join(", ", request.requestedPermissions));
        }
    }

    private void follow() throws Exception {
        Intent next;
        // peek leaves the intent queued: the browser branch hands the screen to BrowserHost, the
        // other branch takes the intent off with getNextStartedActivity, and one with no component
        // is dropped there.
        while ((next = shadowOf(app).peekNextStartedActivity()) != null) {
            // An http or https VIEW intent is a sign-in page; the line prints its URL and the
            // redirect URI signIn hands back, or null when it found none.
            if (Intent.ACTION_VIEW.equals(next.getAction()) && next.getData() != null && next.getData().getScheme().startsWith("http")) {
                // The browser's part: it opens the page and hands the redirect back to the screen.
                System.out.println("(browser) " + next.getDataString() + " -> " + BrowserHost.signIn(screens.peek()));
            } else if (shadowOf(app).getNextStartedActivity().getComponent() != null) {
                // open gets the peeked intent, the same one just taken off the queue.
                open(next);
            }
        }
        // A loop, since the screen below may be finishing too: each finished screen goes through
        // pause, stop and destroy, and the next one is restarted and resumed.
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            if (screens.isEmpty()) {
                // The run stops here because later steps and the printout need a screen.
                throw new IllegalStateException("The last screen closed");
            }
            screens.peek().restart().resume();
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (!screens.isEmpty()) {
            // The covered screen is paused and stopped as the system would do; follow restarts it
            // when the new one finishes.
            screens.peek().pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent lets the new activity read its extras; setup brings it to resumed.
        screens.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private static void pause(long millis) throws InterruptedException {
        // A wall-clock wait that idles the main looper every 50 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static View findText(View view, String text) {
        // isShown also checks the parents, so a hidden view ends the search of its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // EditTexts are excluded so a tap never lands on a field whose content equals the text.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void flatten(View view, java.util.List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                flatten(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static EditText findHint(View view, String hint) {
        // String.valueOf turns a null hint into the text null, so fields without a hint match no
        // ordinary name.
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Both the printout and what settle compares, so a change collect leaves out cannot keep
    // settle waiting.
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The visible texts in screen order: fields with their hint, switches with their state, buttons in brackets. */
    private static void collect(View view, StringBuilder out) {
        // Any view that is not VISIBLE, invisible or gone alike, is left out with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Order matters: EditText, CompoundButton and Button are all TextViews, so they are
        // checked before the plain TextView case.
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            // A field with hint Username and text bob prints as [Username: bob]; without a hint,
            // as [bob].
            out.append("[").append(hint == null ? "" : hint + ": ").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof CompoundButton) {
            // A checked switch labelled Alerts prints as (x) Alerts.
            out.append(((CompoundButton) view).isChecked() ? "(x) " : "( ) ").append(((CompoundButton) view).getText()).append('\n');
        } else if (view instanceof android.widget.Button) {
            out.append("[ ").append(((TextView) view).getText()).append(" ]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Images print their drawable's intrinsic size, such as [image 48x48].
            out.append("[image ").append(((ImageView) view).getDrawable().getIntrinsicWidth()).append('x')
                .append(((ImageView) view).getDrawable().getIntrinsicHeight()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("(no screenshot: it needs -Drobolectric.graphicsMode=NATIVE, which loads only on x86_64)");
            return;
        }
        View root = activity.getWindow().getDecorView();
        // Both sizes are clamped to at least 1 because createBitmap rejects a zero width or
        // height, as a view not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file.getPath() + ")");
    }

    /** After a broadcast: the cached state, the next refresh alarm and the notifications shown. */
    private void report() {
        // A fresh Repository reads what the broadcast's work left behind.
        GlucoseState state = new Repository(app).build();
        System.out.println("source " + state.settings.source + ", " + state.readings.size() + " readings, latest "
            + state.latestReading() + (state.lastError == null ? "" : ", error: " + state.lastError));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        for (Object alarm : shadowOf(alarms).getScheduledAlarms()) {
            org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a = (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm) alarm;
            // RTC_WAKEUP and RTC, the two lowest types, trigger on wall-clock time and the elapsed
            // types on elapsedRealtime, so the delay is taken against the matching clock.
            long now = a.getType() <= AlarmManager.RTC ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime();
            // Integer division truncates, so a trigger 300000 ms ahead prints 300 s and one 1999
            // ms ahead prints 1 s.
            System.out.println("alarm in " + (a.getTriggerAtMs() - now) / 1000 + " s -> " + shadowOf(a.operation).getSavedIntent().getComponent().getShortClassName());
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Title and text come from the notification extras; a missing one prints as null.
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
