/*
 * Gathers static, stateless helpers: text for numbers and durations, picks of the latest bolus or
 * carbs, text codecs for the cached readings, treatments, loop status, coverage and export rows,
 * parsing of a typed server address, and the stale-data alarm and notification. The treatment,
 * loop and export codecs write by hand the JSON their parse methods read back, so a key or layout
 * change on one side needs the same change on the other. record and notifyStale act on system
 * services through the given context.
 */
package format;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.widget.Button;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.data.DataStore;
import app.data.Trend;
import app.data.EventMarker;
import app.data.ForecastTherapy;
import app.data.GlucoseReading;
import app.data.LoopStatus;
import app.data.NightscoutUrl;
import app.data.PredictedPoint;
import app.data.TimeWindow;
import app.data.SyvaDorDevice;
import app.data.ValueReaders;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.StaleAlert;
import io.github.alnetec.torrera.R;
import io.github.alnetec.torrera.data.StaleAlertReceiver;
import io.github.alnetec.torrera.ui.MainActivity;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/** Display helpers and the codecs of the values kept in the cache preferences. */
public final class Formatters {
    /**
     * A fixed notification id lets notifyStale replace or cancel one single notification instead
     * of stacking new ones.
     */
    public static final int STALE_ID = 32;

    private Formatters() {
    }

    /** Primary buttons are light on dark grey; the others are dimmer, as on the sign-in screen. */
    public static void setButtonEnabled(Button button, boolean primary) {
        // Colors are ARGB with full alpha; only the tint and the text color depend on primary, and
        // caps are turned off in both cases.
        button.setBackgroundTintList(ColorStateList.valueOf(primary ? 0xFF2A2A2A : 0xFF1C1C1C));
        button.setTextColor(primary ? 0xFFFFFFFF : 0xFF9AA3A8);
        button.setAllCaps(false);
    }

    /** At most the given number of decimals, trailing zeros dropped: (1.50, 2) gives "1.5". */
    public static String formatDecimal(double value, int decimals) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 at two
        // places rounds HALF_UP to 2.68 rather than picking up binary error, and 0.125 becomes
        // 0.13.
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero, such as 0.004 at two decimals, prints as plain "0"
        // whatever scale the rounded zero keeps.
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }

    /** A duration in minutes: "45m", "1h 5m", "2h", "1d 3h". */
    public static String formatDuration(long minutes) {
        if (minutes < 60) {
            return minutes + "m";
        }
        if (minutes < 1440) {
            // Hours, plus any leftover minutes: 65 gives "1h 5m" and 120 gives "2h".
            return minutes / 60 + "h" + (minutes % 60 == 0 ? "" : " " + minutes % 60 + "m");
        }
        // From a day up, leftover minutes below an hour are dropped: 1625 is one day with 185
        // minutes left, that is 3 hours, so "1d 3h"; 1470 gives just "1d".
        return minutes / 1440 + "d" + (minutes % 1440 / 60 == 0 ? "" : " " + minutes % 1440 / 60 + "h");
    }

    /** The short form for a complication: "45m", "2h", "3d". */
    public static String formatMinutes(long minutes) {
        // Truncates to the largest whole unit, so 119 minutes shows "1h" and 2879 shows "1d".
        return minutes < 60 ? minutes + "m" : minutes < 1440 ? minutes / 60 + "h" : minutes / 1440 + "d";
    }

    /** The latest reading's value in mg/dL, or null without readings. */
    public static Number lastValue(List readings) {
        // Takes the last element, so the list must be oldest first, as mergeReadings returns it;
        // an empty list yields null.
        GlucoseReading last = (GlucoseReading) CollectionsKt.lastOrNull(readings);
        return last == null ? null : last.mgdl;
    }

    /** The newest bolus at or before now. */
    public static EventMarker latestBolus(long now, List treatments) {
        EventMarker found = null;
        for (Object o : treatments) {
            EventMarker m = (EventMarker) o;
            // The >= makes a later entry with the same time replace the earlier one, so ties go to
            // the last in list order; entries after now are skipped.
            if (m.isBolus() && m.timeMillis <= now && (found == null || m.timeMillis >= found.timeMillis)) {
                found = m;
            }
        }
        return found;
    }

    /** The newest carbs entry at or before now. */
    public static EventMarker latestCarbs(long now, List treatments) {
        EventMarker found = null;
        for (Object o : treatments) {
            EventMarker m = (EventMarker) o;
            // Only entries with positive carbs count, and ties on time go to the later entry, as
            // in latestBolus.
            if (m.carbs > 0.0 && m.timeMillis <= now && (found == null || m.timeMillis >= found.timeMillis)) {
                found = m;
            }
        }
        return found;
    }

    // Cache codecs. Readings: "time,mgdl,Trend" joined by ';', oldest first.

    public static String formatReadings(List readings) {
        return collections.StringJoiner.joinToString(readings, ";", null, null, new mapping.ValueTransform(4), 30);
    }

    public static ArrayList parseReadings(String text) {
        ArrayList readings = new ArrayList();
        // Empty text splits into one empty item, which fails the three-field check and gives an
        // empty list; items with another field count are skipped, but a bad number or trend name
        // throws.
        for (String item : text.split(";")) {
            String[] f = item.split(",");
            if (f.length == 3) {
                readings.add(new GlucoseReading(Long.parseLong(f[0]), Integer.parseInt(f[1]), Trend.valueOf(f[2])));
            }
        }
        return readings;
    }

    /**
     * The union of both lists by time, the fetched copy winning, without readings older than
     * maxAge, oldest first.
     */
    public static List mergeReadings(List stored, List fetched, long now, long maxAge) {
        // Keyed by time so each timestamp appears once; putting fetched after stored lets a
        // fetched reading replace a stored one with the same time.
        TreeMap<Long, Object> byTime = new TreeMap<>();
        for (Object o : stored) {
            byTime.put(((GlucoseReading) o).timeMillis, o);
        }
        for (Object o : fetched) {
            byTime.put(((GlucoseReading) o).timeMillis, o);
        }
        // The inclusive tailMap keeps a reading exactly at now - maxAge, and TreeMap order gives
        // ascending time: with now at 10:00 and maxAge three hours, readings from 07:00 on remain.
        return new ArrayList<>(byTime.tailMap(now - maxAge, true).values());
    }

    /**
     * Where a refetch should start: the last reading before the first gap of more than 12 minutes
     * in the last day, or null when the stored readings have no gap.
     */
    public static Long findSyncStart(List readings, long now) {
        GlucoseReading previous = null;
        for (Object o : readings) {
            GlucoseReading r = (GlucoseReading) o;
            // Readings older than a day (86400000 ms) are skipped and never become previous, so
            // gaps are measured only between readings inside the last day; the list must be oldest
            // first.
            if (r.timeMillis >= now - 86400000L) {
                // 720000 ms is 12 minutes: a reading at 08:00 followed by one at 08:13 returns
                // 08:00, while a gap of exactly 12 minutes does not count.
                if (previous != null && r.timeMillis - previous.timeMillis > 720000L) {
                    return previous.timeMillis;
                }
                previous = r;
            }
        }
        return null;
    }

    // Treatments: a JSON array of {"t","u","c","d","rr","tr","dim"}, in stored order.

    public static String formatTreatments(List treatments) {
        StringBuilder b = new StringBuilder("[");
        for (Object o : treatments) {
            EventMarker m = (EventMarker) o;
            // The first object follows '[' with no comma, which is detected by the builder still
            // holding one character; all values are written unquoted.
            b.append(b.length() == 1 ? "" : ",").append("{\"t\":").append(m.timeMillis).append(",\"u\":").append(m.units)
                .append(",\"c\":").append(m.carbs).append(",\"d\":").append(m.durationMinutes).append(",\"rr\":").append(m.reportedRate)
                .append(",\"tr\":").append(m.tempRate).append(",\"dim\":").append(m.dimmed).append('}');
        }
        return b.append(']').toString();
    }

    public static ArrayList parseTreatments(String text) {
        ArrayList treatments = new ArrayList();
        // Empty text reads as no treatments; any other text must be a JSON array of objects, or
        // the casts throw.
        if (!text.isEmpty()) {
            for (JsonElement e : (JsonArray) Json.Default.parseToJsonElement(text)) {
                JsonObject o = (JsonObject) e;
                treatments.add(new EventMarker(Long.parseLong(ValueReaders.readString(o, "t")), ValueReaders.readDouble(o, "u"),
                    ValueReaders.readDouble(o, "c"), ValueReaders.readDouble(o, "d"), ValueReaders.readDouble(o, "rr"),
                    ValueReaders.readDouble(o, "tr"), Boolean.parseBoolean(ValueReaders.readString(o, "dim"))));
            }
        }
        return treatments;
    }

    // Loop: {"t","iob","cob","eventual","name","forecast":[[t,mgdl,lower,upper],...]}, "" for none.

    public static String formatLoop(LoopStatus loop) {
        // A missing loop status is stored as an empty string, which parseLoop turns back into
        // null.
        if (loop == null) {
            return "";
        }
        StringBuilder points = new StringBuilder();
        for (Object o : loop.forecast) {
            PredictedPoint p = (PredictedPoint) o;
            points.append(points.length() == 0 ? "" : ",").append('[').append(p.timeMillis).append(',').append(p.mgdl).append(',')
                .append(p.lower).append(',').append(p.upper).append(']');
        }
        // The name goes through JsonPrimitive's text, so it is quoted and escaped; a null name is
        // written as the JSON literal null.
        return "{\"t\":" + loop.timeMillis + ",\"iob\":" + loop.iob + ",\"cob\":" + loop.cob + ",\"eventual\":" + loop.eventualMgdl
            + ",\"name\":" + (loop.forecastName == null ? "null" : JsonElementKt.JsonPrimitive(loop.forecastName).toString())
            + ",\"forecast\":[" + points + "]}";
    }

    public static LoopStatus parseLoop(String text) {
        // Empty text means no loop status was stored.
        if (text.isEmpty()) {
            return null;
        }
        JsonObject o = (JsonObject) Json.Default.parseToJsonElement(text);
        ArrayList forecast = new ArrayList();
        for (JsonElement e : (JsonArray) o.get("forecast")) {
            JsonArray p = (JsonArray) e;
            forecast.add(new PredictedPoint(Long.parseLong(content(p.get(0))), Double.parseDouble(content(p.get(1))),
                toDouble(content(p.get(2))), toDouble(content(p.get(3)))));
        }
        return new LoopStatus(Long.parseLong(ValueReaders.readString(o, "t")), ValueReaders.readDouble(o, "iob"), ValueReaders.readDouble(o, "cob"),
            ValueReaders.readDouble(o, "eventual"), forecast, ValueReaders.readString(o, "name"));
    }

    /** The stored coverage windows ("start,end;...") of the given stores. */
    public static ForecastTherapy loadCoverage(List stores) {
        // Windows from all stores are appended in store order, with no merging or sorting, and
        // profiles stay an empty list.
        ForecastTherapy therapy = new ForecastTherapy();
        therapy.ranges = new ArrayList();
        therapy.profiles = CollectionsKt.emptyList();
        for (Object store : stores) {
            String text = ((DataStore) store).read("therapy:coverage");
            // A null read counts as no windows, and items without exactly two fields are skipped.
            for (String item : text == null ? new String[0] : text.split(";")) {
                String[] f = item.split(",");
                if (f.length == 2) {
                    therapy.ranges.add(new TimeWindow(Long.parseLong(f[0]), Long.parseLong(f[1])));
                }
            }
        }
        return therapy;
    }

    /**
     * A Nightscout address as typed: "https://token@host/path" or "https://host/?token=x" give the
     * base URL without credentials, query or trailing slash, and the token.
     */
    public static NightscoutUrl parseUrl(String url) {
        String base = url.trim();
        String token = null;
        // The query is removed first so its text cannot reach the credential or slash steps; with
        // several token= parts, the last one wins.
        int query = base.indexOf('?');
        if (query >= 0) {
            for (String part : base.substring(query + 1).split("&")) {
                if (part.startsWith("token=")) {
                    // Drops the six characters of "token=".
                    token = part.substring(6);
                }
            }
            base = base.substring(0, query);
        }
        int scheme = base.indexOf("://");
        int at = base.indexOf('@');
        if (scheme >= 0 && at > scheme) {
            token = base.substring(scheme + 3, at);
            base = base.substring(0, scheme + 3) + base.substring(at + 1);
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return new NightscoutUrl(base, token);
    }

    // Export rows of SyvaDor: a JSON array of {"t","type","value"}.

    public static String formatExport(List rows) {
        StringBuilder b = new StringBuilder("[");
        for (Object o : rows) {
            SyvaDorDevice d = (SyvaDorDevice) o;
            // Type and value are written through JsonPrimitive as quoted JSON strings, so quotes
            // or backslashes in them are escaped.
            b.append(b.length() == 1 ? "" : ",").append("{\"t\":").append(d.timeMillis).append(",\"type\":")
                .append(JsonElementKt.JsonPrimitive(d.type)).append(",\"value\":").append(JsonElementKt.JsonPrimitive(d.value)).append('}');
        }
        return b.append(']').toString();
    }

    public static List parseExport(String text) {
        ArrayList rows = new ArrayList();
        if (!text.isEmpty()) {
            for (JsonElement e : (JsonArray) Json.Default.parseToJsonElement(text)) {
                JsonObject o = (JsonObject) e;
                rows.add(new SyvaDorDevice(Long.parseLong(ValueReaders.readString(o, "t")), ValueReaders.readString(o, "type"),
                    ValueReaders.readString(o, "value")));
            }
        }
        return rows;
    }

    /** Stored and new rows together, without rows older than maxAge, oldest first. */
    public static List mergeExport(List stored, List fetched, long now, long maxAge) {
        ArrayList rows = new ArrayList();
        // Stored rows come before fetched ones, so of two equal rows the stored copy is kept; rows
        // older than now - maxAge are dropped.
        for (Object o : CollectionsKt.plus((java.util.Collection) stored, (Iterable) fetched)) {
            if (((SyvaDorDevice) o).timeMillis >= now - maxAge && !rows.contains(o)) {
                rows.add(o);
            }
        }
        // List.sort is stable, so rows with the same time keep their stored-before-fetched order.
        rows.sort((a, b) -> Long.compare(((SyvaDorDevice) a).timeMillis, ((SyvaDorDevice) b).timeMillis));
        return rows;
    }

    private static String content(JsonElement e) {
        // A non-primitive yields null; a primitive yields its content, or null for JSON null.
        return e instanceof JsonPrimitive ? JsonElementKt.getContentOrNull((JsonPrimitive) e) : null;
    }

    private static Double toDouble(String text) {
        // Null passes through as null; any other text must parse as a double, or Double.valueOf
        // throws.
        return text == null ? null : Double.valueOf(text);
    }

    /**
     * Records the newest reading by arming the stale-data alarm for when it turns stale (eleven
     * minutes after it), replacing the previous alarm; with no reading or the alert off, none.
     */
    public static void record(Context context, GlucoseState state) {
        GlucoseReading latest = state.latestReading();
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // The same request code, target and FLAG_UPDATE_CURRENT give the same PendingIntent on
        // each call, so the cancel or set below replaces whatever alarm an earlier call armed.
        PendingIntent intent = PendingIntent.getBroadcast(context, StaleAlertReceiver.REQUEST_CODE, new Intent(context, StaleAlertReceiver.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (latest == null || state.settings.staleAlert == StaleAlert.OFF) {
            alarms.cancel(intent);
        } else {
            // 660000 ms is eleven minutes after the reading's time; RTC_WAKEUP with
            // setAndAllowWhileIdle lets the alarm fire while the device idles, at an inexact time.
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, latest.timeMillis + 660000L, intent);
        }
    }

    /**
     * Posts the "no fresh data" notification (id STALE_ID) while the latest reading is older than ten
     * minutes and the stale alert is on, and removes it otherwise.
     */
    public static void notifyStale(Context context, GlucoseState state) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Cancelling both when the alert is off and when data is fresh removes an earlier
        // notification as soon as either holds.
        if (state.settings.staleAlert == StaleAlert.OFF || !GlucoseState.isStale(state)) {
            manager.cancel(STALE_ID);
            return;
        }
        NotificationChannel channel = new NotificationChannel("stale_data", "No fresh data", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
        // Creating a channel that already exists does not duplicate it, so this can run on every
        // post.
        manager.createNotificationChannel(channel);
        // A null age means no reading, which the content text below shows as "No readings yet".
        Long age = GlucoseState.minutesSinceLatestReading(state);
        Intent open = new Intent(context, MainActivity.class);
        // Reusing STALE_ID updates the one notification, and the age goes through formatDuration,
        // so 75 minutes reads "Last reading 1h 15m ago".
        manager.notify(STALE_ID, new Notification.Builder(context, "stale_data")
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle("No fresh glucose data")
            .setContentText(age == null ? "No readings yet" : "Last reading " + formatDuration(age) + " ago")
            .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
            .build());
    }
}
