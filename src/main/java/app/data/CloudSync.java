/*
 * Pulls glucose readings, treatments, loop status and related data from one of three remote source
 * kinds and folds them into the key-value DataStore. The static sync reads the stored values and
 * works out from them how far back to fetch. It then asks a per-source fetcher built around the
 * shared HttpClient, merges old and new data within the maxAgeMillis retention horizon, and writes
 * the results back. Session tokens are read from the store before fetching and written back
 * afterwards; in the Nightscout and SyvaDor branches this happens even when the fetch throws.
 * formatCoverage merges stored coverage windows with a new one and is called from sync while it
 * builds the values to write.
 */
package app.data;

import app.syvador.sync.TokenStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import collections.StringJoiner;
import kotlin.NoWhenBranchMatchedException;
import format.Formatters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import kotlinx.serialization.json.JsonObjectBuilder;
import mapping.ValueTransform;
import kotlin.collections.CollectionsKt;
import app.torrera.signin.SharedUtils;
import kotlin.text.StringsKt;
import app.tile.layout.ProtoUtils;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlin.ranges.RangesKt;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;

public final class CloudSync {
    /**
     * Shared key-value store; every read and write in sync goes through it.
     */
    public final DataStore store;
    public final HttpClient http;
    /**
     * Retention horizon, passed to every merge and used to drop treatments and coverage windows
     * older than now minus this value.
     */
    public final long maxAgeMillis;
    /**
     * Only checked in the Nightscout branch, where it decides whether profiles are fetched at all.
     */
    public final boolean profilesEnabled;

    /**
     * Bit 2 of defaults replaces the given client with a fresh HttpClient. Retention is fixed at one day.
     */
    public CloudSync(DataStore store, HttpClient http, boolean profilesEnabled, int defaults) {
        // The parameter is replaced before the field is assigned, so with bit 2 set the passed
        // client is ignored entirely.
        http = (defaults & 2) != 0 ? new HttpClient(null, 7) : http;
        this.store = store;
        this.http = http;
        this.maxAgeMillis = 86400000L;
        this.profilesEnabled = profilesEnabled;
    }

    /**
     * Bit 8 of defaults turns on the readings sync. For a ShareCredentials source nothing at all is
     * fetched or written without it. Any other source type throws NoWhenBranchMatchedException.
     */
    public static void sync(CloudSync csync, DataSourceConfig source, int hoursBack, int defaults) {
        // maxAge and now are taken once, so every window and cutoff in one run uses the same clock
        // reading.
        long maxAge = csync.maxAgeMillis;
        long now = System.currentTimeMillis();
        boolean syncReadings = (defaults & 8) != 0;

        HttpClient http = csync.http;
        DataStore store = csync.store;

        if (source instanceof ShareCredentials) {
            if (syncReadings) {
                ShareCredentials src = (ShareCredentials) source;
                ShareRegion region = src.region;
                // A missing readings key parses as an empty string, so a first sync starts from an
                // empty list.
                String storedReadings = store.read("readings");
                ArrayList back = Formatters.parseReadings(storedReadings != null ? storedReadings : "");
                // findSyncStart decides where fetching resumes; when it gives nothing, the newest
                // stored reading's time is used, and with no stored readings syncStart stays null.
                Long syncStart = Formatters.findSyncStart(back, now);
                if (syncStart == null) {
                    GlucoseReading last = (GlucoseReading) CollectionsKt.lastOrNull(back);
                    if (last != null) {
                        syncStart = last.timeMillis;
                    }
                }
                // Minutes to look back: the full day by default, otherwise the gap since syncStart
                // plus 15 minutes of overlap, kept within 15..1440. Example: a syncStart 40
                // minutes ago gives 55 minutes and a count of 55/5+2 = 13; no syncStart gives 1440
                // minutes and 290, capped to 288.
                int minutesBack = 24 * 60;
                if (syncStart != null) {
                    minutesBack = RangesKt.coerceIn((int) ((now - syncStart) / 60_000 + 15), 15, 24 * 60);
                }
                int count = (minutesBack / 5) + 2;
                if (count > 288) count = 288;

                String username = src.username;
                // The session key holds both region and username, so each account keeps its own
                // cached session.
                String sessionKey = "session:" + region + ":" + username;
                String password = src.password;
                String cachedSession = store.read(sessionKey);

                ShareClient fetcher = new ShareClient();
                fetcher.region = region;
                fetcher.username = username;
                fetcher.password = password;
                fetcher.token = cachedSession;
                fetcher.http = http;

                // Given the clamping above, minutesBack is already in 15..1440 and count in
                // 5..288, so these checks pass for the values built here.
                if (1 > minutesBack || minutesBack >= 1441) {
                    Intrinsics.throwIllegalArgument("minutes must be in 1..1440");
                    return;
                }
                if (1 > count || count >= 289) {
                    Intrinsics.throwIllegalArgument("maxCount must be in 1..288");
                    return;
                }

                List fetched;
                // break fetch leaves the block as soon as the cached session works, skipping
                // sign-in; a missing session or a SessionExpiredException falls through to it.
                fetch: {
                    if (cachedSession != null) {
                        try {
                            fetched = fetcher.fetchReadings(cachedSession, minutesBack, count);
                            break fetch;
                        } catch (SessionExpiredException e) {
                            // The stored session is no longer accepted; sign in again below.
                            fetcher.token = null;
                        }
                    }
                    // Sign-in takes two posts: the account name, password and the region's
                    // application id yield an account id, and that id with the same password
                    // yields a session id; each reply goes through requireField with its own
                    // label.
                    JsonObjectBuilder credentials = new JsonObjectBuilder();
                    JsonElementBuildersKt.put(credentials, "accountName", fetcher.username);
                    String accountPassword = fetcher.password;
                    JsonElementBuildersKt.put(credentials, "password", accountPassword);
                    ShareRegion shareRegion = fetcher.region;
                    JsonElementBuildersKt.put(credentials, "applicationId", shareRegion.applicationId);
                    String accountId = ShareClient.requireField(
                        fetcher.post("General/AuthenticatePublisherAccount", credentials.build().toString(), false),
                        "account id");
                    JsonObjectBuilder login = new JsonObjectBuilder();
                    JsonElementBuildersKt.put(login, "accountId", accountId);
                    JsonElementBuildersKt.put(login, "password", accountPassword);
                    JsonElementBuildersKt.put(login, "applicationId", shareRegion.applicationId);
                    fetcher.token = ShareClient.requireField(
                        fetcher.post("General/LoginPublisherAccountById", login.build().toString(), false),
                        "session id");
                    // The new session id stays on the fetcher, so it is the value written under
                    // the session key below.
                    fetched = fetcher.fetchReadings(fetcher.token, minutesBack, count);
                }

                // Stored and fetched readings are merged against now and the retention horizon.
                List newer = Formatters.mergeReadings(back, fetched, now, maxAge);

                // Readings, joined with ";", and the session that worked, cached or new, are
                // written in a single call.
                store.write(MapsKt.mapOf(
                    new Pair("readings", StringJoiner.joinToString(newer, ";", null, null, new ValueTransform(4), 30)),
                    new Pair(sessionKey, fetcher.token)));
            }
        } else if (source instanceof NightscoutConfig) {
            NightscoutConfig src = (NightscoutConfig) source;
            String secret = src.token;
            // The key is "jwt:" followed by the secret's hash code, so a changed secret reads and
            // writes a different cached token.
            String cookieKey = ProtoUtils.concatWithInt("jwt:", secret.hashCode());
            String url = src.url;
            NightscoutApi api = src.api;
            String cachedToken = store.read(cookieKey);

            NightscoutFetcher fetcher = new NightscoutFetcher();
            fetcher.api = api;
            fetcher.jwt = cachedToken;
            fetcher.http = http;
            // parseUrl splits the configured URL into a base URL and an optional token.
            NightscoutUrl parsed = Formatters.parseUrl(url);
            fetcher.baseUrl = parsed.baseUrl;
            // A token from the settings wins over one given in the URL.
            String apiToken = StringsKt.trim(secret).toString();
            // Example: a secret of "  " trims to empty, so the URL's token is used, or an empty
            // token when the URL carries none.
            if (apiToken.length() == 0) {
                apiToken = parsed.token;
                if (apiToken == null) {
                    apiToken = "";
                }
            }
            fetcher.token = apiToken;

            // Read before any write in this branch, so it tells whether treatments were ever
            // stored and picks the treatment window below.
            boolean first = store.read("treatments") == null;

            try {
                if (syncReadings) {
                    String storedReadings = store.read("readings");
                    ArrayList fetchedReadings = Formatters.parseReadings(storedReadings == null ? "" : storedReadings);
                    Long syncStart = Formatters.findSyncStart(fetchedReadings, now);
                    if (syncStart == null) {
                        GlucoseReading last = (GlucoseReading) CollectionsKt.lastOrNull(fetchedReadings);
                        if (last != null) {
                            syncStart = last.timeMillis;
                        }
                    }
                    // With a sync start, fetching begins 15 minutes before it; otherwise it
                    // reaches back min(maxAge, 5 days), which is one day with the fixed retention.
                    long since = syncStart != null ? syncStart - 15 * 60_000L : now - Math.min(maxAge, 5 * 86400000L);
                    List fetched = NightscoutFetcher.fetchReadings(fetcher, since);
                    List newer = Formatters.mergeReadings(fetchedReadings, fetched, now, maxAge);
                    store.write(Collections.singletonMap("readings", Formatters.formatReadings(newer)));
                }
                String storedTreatments = store.read("treatments");
                ArrayList fetchedTreatments = Formatters.parseTreatments(storedTreatments == null ? "" : storedTreatments);
                // A first sync looks back min(maxAge, 5 days); later syncs look back hoursBack
                // hours but at least 3, so hoursBack 1 gives a cutoff 3 hours ago.
                long since = first ? Math.min(maxAge, 5 * 86400000L) : Math.max(hoursBack, 3) * 3600000L;
                long cutoff = now - since;
                List fetchedRecent = NightscoutFetcher.fetchTreatments(fetcher, cutoff);
                ArrayList kept = new ArrayList();
                // Stored treatments are kept only from the retention horizon up to the cutoff, so
                // stored entries at or after the cutoff are replaced by the fetched list.
                for (Object o : fetchedTreatments) {
                    long tt = ((EventMarker) o).timeMillis;
                    if (now - maxAge <= tt && tt < cutoff) {
                        kept.add(o);
                    }
                }
                List merged = CollectionsKt.plus(kept, fetchedRecent);

                // A full page of treatments means the fetch may not reach back to the cutoff.
                long mergedSince = fetchedRecent.size() >= 1500
                    ? ((EventMarker) CollectionsKt.last(fetchedRecent)).timeMillis
                    : cutoff;

                String storedLoop = store.read("loop");
                LoopStatus loop = Formatters.parseLoop(storedLoop != null ? storedLoop : "");
                // Fetching starts one minute before the stored status's time, or 6 hours back when
                // none is stored; a fetched status is then merged with the stored one.
                long loopSince = loop != null ? loop.timeMillis - 60_000L : now - 6 * 3600000L;
                LoopStatus fetchedLoop = NightscoutFetcher.fetchLoop(fetcher, loopSince);
                if (fetchedLoop != null) {
                    loop = fetchedLoop.mergeWith(loop);
                }

                String treatmentsStr = Formatters.formatTreatments(CollectionsKt.sortedWith(merged, new KeyComparator(16)));
                Pair treatments = new Pair("treatments", treatmentsStr);
                // A status older than 24 hours is dropped, and formatLoop is then given null.
                if (loop == null || now - loop.timeMillis > 24 * 3600000L) {
                    loop = null;
                }

                // Treatments, loop and coverage go out in one write; because coverage starts at
                // mergedSince, a full page only claims the span back to its last treatment.
                store.write(MapsKt.mapOf(
                    treatments,
                    new Pair("loop", Formatters.formatLoop(loop)),
                    new Pair("therapy:coverage", csync.formatCoverage(mergedSince, now))
                ));

                // A failed profile fetch is caught here and leaves the stored profiles as they
                // were.
                if (csync.profilesEnabled) {
                    Object profiles;
                    try {
                        profiles = fetcher.fetchProfiles();
                    } catch (Throwable e) {
                        profiles = ResultKt.createFailure(e);
                    }
                    // A thrown exception is wrapped as a Result failure, and only a successful
                    // value is written, cast to String.
                    if (!(profiles instanceof Result.Failure)) {
                        store.write(Collections.singletonMap("therapy:profiles", (String) profiles));
                    }
                }
            } finally {
                // Keep the fetcher's token whether or not the sync went through.
                store.write(Collections.singletonMap(cookieKey, fetcher.jwt));
            }
        } else if (source instanceof SyvaDorAccount) {
            SyvaDorAccount src = (SyvaDorAccount) source;
            TokenStore tokens = src.login;
            String config = store.read("syvador:config");
            String session = store.read("syvador:session");

            SyvaDorFetcher fetcher = new SyvaDorFetcher();
            fetcher.tokens = tokens;
            fetcher.config = config;
            fetcher.session = session;
            fetcher.http = http;

            try {
                // One fetch returns readings, treatments, loop, export rows and upload time
                // together; if anything here throws, nothing in values is written but the finally
                // block still saves config and session.
                SyvaDorData data = fetcher.fetch(now);

                List exportSnapshots = data.exportRows;

                // Filled step by step and written once at the end, so a failure partway leaves
                // every SyvaDor-derived key untouched.
                Map values = new LinkedHashMap<>();

                if (syncReadings) {
                    String storedReadings = store.read("readings");
                    values.put("readings", Formatters.formatReadings(Formatters.mergeReadings(
                        Formatters.parseReadings(storedReadings == null ? "" : storedReadings), data.readings, now, csync.maxAgeMillis)));
                }

                // Stored treatments are kept for everything before the last 24h; the last 24h come from SyvaDor.
                long recentStart = now - 24 * 3600000L;
                String storedTreatments = store.read("treatments");
                ArrayList oldTreatments = Formatters.parseTreatments(storedTreatments == null ? "" : storedTreatments);
                ArrayList treatments = new ArrayList();
                for (Object o : oldTreatments) {
                    long tt = ((EventMarker) o).timeMillis;
                    if (now - maxAge <= tt && tt < recentStart) {
                        treatments.add(o);
                    }
                }

                ArrayList kept = new ArrayList();
                for (Object o : data.treatments) {
                    // From 24 hours ago on, only SyvaDor's treatments are used.
                    if (((EventMarker) o).timeMillis >= recentStart) {
                        kept.add(o);
                    }
                }

                values.put("treatments", Formatters.formatTreatments(
                    CollectionsKt.sortedWith(CollectionsKt.plus(treatments, kept), new KeyComparator(15))));

                // Coverage runs from 24 hours before the last upload to that upload, capped at
                // now; with no upload time no coverage key is written.
                Long upload = data.lastUploadMillis;
                if (upload != null) {
                    long t = upload.longValue();
                    values.put("therapy:coverage", csync.formatCoverage(t - 24 * 3600000L, Math.min(t, now)));
                }

                LoopStatus incoming = data.loop;
                LoopStatus loop;
                // An incoming status is merged with the stored one; without one the stored status
                // is kept as is, subject to the 24-hour limit below.
                if (incoming != null) {
                    String storedLoop = store.read("loop");
                    loop = incoming.mergeWith(Formatters.parseLoop(storedLoop == null ? "" : storedLoop));
                } else {
                    String storedLoop = store.read("loop");
                    loop = Formatters.parseLoop(storedLoop == null ? "" : storedLoop);
                }
                if (loop == null || now - loop.timeMillis > 24 * 3600000L) {
                    loop = null;
                }
                values.put("loop", Formatters.formatLoop(loop));

                if (maxAge > 24 * 3600000L) {
                    String storedExport = store.read("syvador:export");
                    values.put("syvador:export", Formatters.formatExport(Formatters.mergeExport(
                        Formatters.parseExport(storedExport != null ? storedExport : ""), exportSnapshots, now, csync.maxAgeMillis)));
                    // The most recent row describing the device.
                    SyvaDorDevice device = null;
                    // Walks the export rows backwards, so the row found is the last one in the
                    // list typed "device".
                    ListIterator iterator = exportSnapshots.listIterator(exportSnapshots.size());
                    while (iterator.hasPrevious()) {
                        SyvaDorDevice candidate = (SyvaDorDevice) iterator.previous();
                        if (Intrinsics.areEqual(candidate.type, "device")) {
                            device = candidate;
                            break;
                        }
                    }
                    if (device != null) {
                        values.put("syvador:device", Formatters.formatExport(SharedUtils.singletonListOf(device)));
                    }
                }

                // All SyvaDor keys are written in one call, after every step above has succeeded.
                store.write(values);
            } finally {
                // Config and session are saved whether or not the fetch and merges succeeded, so
                // whatever the fetcher holds after the attempt is kept.
                store.write(MapsKt.mapOf(
                    new Pair("syvador:config", fetcher.config),
                    new Pair("syvador:session", fetcher.session)));
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public final String formatCoverage(long start, long now) {
        // Stored coverage ranges are loaded from the store and the new window from start to now is
        // appended.
        List coverage = CollectionsKt.plus(
            Formatters.loadCoverage(SharedUtils.singletonListOf(store)).ranges, new TimeWindow(start, now));

        ArrayList unique = new ArrayList();
        ArrayList relevant = new ArrayList();
        for (Object o : coverage) {
            TimeWindow window = (TimeWindow) o;
            // Windows ending before the retention horizon are dropped; one that only starts before
            // it is kept whole.
            if (window.end >= now - maxAgeMillis) {
                relevant.add(window);
            }
        }

        // Merge overlapping windows.
        for (TimeWindow window : (List<TimeWindow>) CollectionsKt.sortedWith(relevant, new KeyComparator(14))) {
            TimeWindow lastWindow = (TimeWindow) CollectionsKt.lastOrNull(unique);
            if (lastWindow != null && window.start <= lastWindow.end) {
                long end = lastWindow.end;
                unique.set(unique.size() - 1, new TimeWindow(lastWindow.start, Math.max(end, window.end)));
            } else {
                unique.add(window);
            }
        }

        // Windows are joined with ";", each rendered by TimeWindowLabel, which is given now and
        // this CloudSync.
        TimeWindowLabel label = new TimeWindowLabel();
        label.nowMillis = now;
        label.window = this;
        return StringJoiner.joinToString(unique, ";", null, null, label, 30);
    }
}
