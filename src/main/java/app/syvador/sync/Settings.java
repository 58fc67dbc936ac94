/*
 * Holds the user's settings as one immutable value: which source feeds glucose data, the
 * credentials for each source, display thresholds, prediction options, stale-alert handling and
 * the paired phone id. The no-argument constructor gives a demo configuration, and copy builds a
 * changed instance in which a bit mask chooses which fields to keep. createFetcher and sourceId
 * both switch on SourceType ordinals to turn a source into a fetch configuration or an identity
 * string. getAlsoFromSources and getPredictionHorizon derive values from the stored fields instead
 * of returning them as they are.
 */
package app.syvador.sync;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import app.data.SyvaDorAccount;
import app.data.ShareRegion;
import app.data.GlucoseUnit;
import app.data.NightscoutApi;
import app.data.NightscoutConfig;
import app.data.ShareCredentials;
import app.data.DataSourceConfig;
import app.tile.layout.ProtoUtils;
import kotlin.text.StringsKt;

/** Immutable user settings. */
public final class Settings {
    public final SourceType source;
    public final String username;
    public final String password;
    public final ShareRegion region;
    public final String shareProxy;
    public final boolean shareDoh;
    public final String dohEndpoint;
    public final String nightscoutUrl;
    public final String nightscoutToken;
    public final NightscoutApi nightscoutApi;
    public final String syvadorAccount;
    /**
     * Extra sources the user picked. They are read only through getAlsoFromSources, which keeps
     * only entries of CLOUD_SOURCES that are not the primary source.
     */
    public final Set alsoFrom;
    public final GlucoseUnit unit;
    public final int lowMgdl;
    public final int highMgdl;
    public final int chartHours;
    public final boolean predictionEnabled;
    public final String predictorId;
    /**
     * This is the stored value. getPredictionHorizon replaces it with 600 when predictorId is
     * "onnx" or "phone".
     */
    public final int horizonMinutes;
    public final StaleAlert staleAlert;
    public final String phoneId;
    /**
     * Only these two sources can come back from getAlsoFromSources, and their order here fixes the
     * order of that result.
     */
    public static final List CLOUD_SOURCES = CollectionsKt.listOf(new SourceType[]{
        SourceType.NIGHTSCOUT, SourceType.SYVADOR});

    public Settings(SourceType source, String username, String password, ShareRegion region, String shareProxy, boolean shareDoh, String dohEndpoint, String nightscoutUrl, String nightscoutToken, NightscoutApi nightscoutApi, String syvadorAccount, Set alsoFrom, GlucoseUnit unit, int lowMgdl, int highMgdl, int chartHours, boolean predictionEnabled, String predictorId, int horizonMinutes, StaleAlert staleAlert, String phoneId) {
        // source, region, nightscoutApi, unit and staleAlert must be non-null, or getClass throws.
        // hashCode also calls alsoFrom.hashCode, phoneId.hashCode and the enum hashCodes directly,
        // so those fields need values before hashing.
        source.getClass();
        region.getClass();
        nightscoutApi.getClass();
        unit.getClass();
        staleAlert.getClass();
        this.source = source;
        this.username = username;
        this.password = password;
        this.region = region;
        this.shareProxy = shareProxy;
        this.shareDoh = shareDoh;
        this.dohEndpoint = dohEndpoint;
        this.nightscoutUrl = nightscoutUrl;
        this.nightscoutToken = nightscoutToken;
        this.nightscoutApi = nightscoutApi;
        this.syvadorAccount = syvadorAccount;
        this.alsoFrom = alsoFrom;
        this.unit = unit;
        this.lowMgdl = lowMgdl;
        this.highMgdl = highMgdl;
        this.chartHours = chartHours;
        this.predictionEnabled = predictionEnabled;
        this.predictorId = predictorId;
        this.horizonMinutes = horizonMinutes;
        this.staleAlert = staleAlert;
        this.phoneId = phoneId;
    }

    public Settings() {
        // Defaults are the demo source, empty credentials, the OUS region, DoH off with its
        // endpoint preset, API V1, no extra sources, MMOL, 70 and 180 for the thresholds, a 3-hour
        // chart, prediction off with "linear", 30 minutes, and vibrate on stale.
        this(SourceType.DEMO, "", "", ShareRegion.OUS, "", false, "https://1.1.1.1/dns-query", "", "", NightscoutApi.V1, "", SetsKt.emptySet(), GlucoseUnit.MMOL, 70, 180, 3, false, "linear", 30, StaleAlert.VIBRATE, "");
    }

    /**
     * Each set bit of keepMask keeps the corresponding field of settings instead of the argument;
     * lowMgdl, highMgdl, chartHours and horizonMinutes are always copied.
     */
    public static Settings copy(Settings settings, SourceType source, String username, String password, ShareRegion region, String shareProxy, boolean shareDoh, String dohEndpoint, String nightscoutUrl, String nightscoutToken, NightscoutApi nightscoutApi, String syvadorAccount, Set alsoFrom, GlucoseUnit unit, boolean predictionEnabled, String predictorId, StaleAlert staleAlert, String phoneId, int keepMask) {
        // Bit layout: 1 source, 2 username, 4 password, 8 region, 16 shareProxy, 32 shareDoh, 64
        // dohEndpoint, 128 nightscoutUrl, 256 nightscoutToken, 512 nightscoutApi, 1024
        // syvadorAccount, 2048 alsoFrom, 4096 unit, 65536 predictionEnabled, 131072 predictorId,
        // 524288 staleAlert, 1048576 phoneId. For example, keepMask 4097 keeps source and unit and
        // takes every other field from the arguments.
        SourceType newSource = (keepMask & 1) != 0 ? settings.source : source;
        String newUsername = (keepMask & 2) != 0 ? settings.username : username;
        String newPassword = (keepMask & 4) != 0 ? settings.password : password;
        ShareRegion newRegion = (keepMask & 8) != 0 ? settings.region : region;
        String newShareProxy = (keepMask & 16) != 0 ? settings.shareProxy : shareProxy;
        boolean newShareDoh = (keepMask & 32) != 0 ? settings.shareDoh : shareDoh;
        String newDohEndpoint = (keepMask & 64) != 0 ? settings.dohEndpoint : dohEndpoint;
        String newNightscoutUrl = (keepMask & 128) != 0 ? settings.nightscoutUrl : nightscoutUrl;
        String newNightscoutToken = (keepMask & 256) != 0 ? settings.nightscoutToken : nightscoutToken;
        NightscoutApi newNightscoutApi = (keepMask & 512) != 0 ? settings.nightscoutApi : nightscoutApi;
        String newSyvadorAccount = (keepMask & 1024) != 0 ? settings.syvadorAccount : syvadorAccount;
        Set newAlsoFrom = (keepMask & 2048) != 0 ? settings.alsoFrom : alsoFrom;
        GlucoseUnit newUnit = (keepMask & 4096) != 0 ? settings.unit : unit;
        // These four fields have no parameter, so the bits 8192, 16384, 32768 and 262144 have no
        // effect, and the values are always taken from settings.
        int newLowMgdl = settings.lowMgdl;
        int newHighMgdl = settings.highMgdl;
        int newChartHours = settings.chartHours;
        boolean newPredictionEnabled = (keepMask & 65536) != 0 ? settings.predictionEnabled : predictionEnabled;
        String newPredictorId = (keepMask & 131072) != 0 ? settings.predictorId : predictorId;
        int newHorizonMinutes = settings.horizonMinutes;
        StaleAlert newStaleAlert = (keepMask & 524288) != 0 ? settings.staleAlert : staleAlert;
        String newPhoneId = (keepMask & 1048576) != 0 ? settings.phoneId : phoneId;
        // Null checks run after selection, so a null argument is allowed when its bit is set and
        // the field from settings replaces it. A null that is actually chosen throws
        // NullPointerException before any Settings is built.
        newSource.getClass();
        newUsername.getClass();
        newPassword.getClass();
        newRegion.getClass();
        newShareProxy.getClass();
        newDohEndpoint.getClass();
        newNightscoutUrl.getClass();
        newNightscoutToken.getClass();
        newNightscoutApi.getClass();
        newSyvadorAccount.getClass();
        newAlsoFrom.getClass();
        newUnit.getClass();
        newPredictorId.getClass();
        newStaleAlert.getClass();
        newPhoneId.getClass();
        return new Settings(newSource, newUsername, newPassword, newRegion, newShareProxy, newShareDoh, newDohEndpoint, newNightscoutUrl, newNightscoutToken, newNightscoutApi, newSyvadorAccount, newAlsoFrom, newUnit, newLowMgdl, newHighMgdl, newChartHours, newPredictionEnabled, newPredictorId, newHorizonMinutes, newStaleAlert, newPhoneId);
    }

    /**
     * Takes source as a parameter rather than reading this.source, so it can build a configuration
     * for any source, including an entry from getAlsoFromSources, from the same stored
     * credentials.
     */
    public final DataSourceConfig createFetcher(SourceType source, TokenStore tokenStore) {
        source.getClass();
        tokenStore.getClass();
        // Branches by ordinal, so reordering the SourceType constants changes which branch
        // runs. Ordinals 0 and 4 have no fetcher and return null.
        switch (source.ordinal()) {
            case 0:
                return null;
            case 1:
                ShareRegion region = this.region;
                // A null region, username or password throws here, before any ShareCredentials
                // object exists.
                region.getClass();
                String username = this.username;
                username.getClass();
                String password = this.password;
                password.getClass();
                ShareCredentials shareCredentials = new ShareCredentials();
                shareCredentials.region = region;
                shareCredentials.username = username;
                shareCredentials.password = password;
                // The store-store fence keeps the field writes above from being reordered after
                // later stores, so a thread that gets this object through an unsynchronized
                // reference does not see its fields unset.
                VarHandle.storeStoreFence();
                return shareCredentials;
            case 2:
                String url = this.nightscoutUrl;
                url.getClass();
                String token = this.nightscoutToken;
                token.getClass();
                NightscoutApi nightscoutApi = this.nightscoutApi;
                nightscoutApi.getClass();
                NightscoutConfig nightscoutConfig = new NightscoutConfig();
                nightscoutConfig.url = url;
                nightscoutConfig.token = token;
                nightscoutConfig.api = nightscoutApi;
                VarHandle.storeStoreFence();
                return nightscoutConfig;
            case 3:
                SyvaDorAccount syvaDorAccount = new SyvaDorAccount();
                // SyvaDor uses only tokenStore. None of the settings fields are passed on.
                syvaDorAccount.login = tokenStore;
                VarHandle.storeStoreFence();
                return syvaDorAccount;
            case 4:
                return null;
            default:
                // Can only run if SourceType has more constants than these branches cover.
                // sourceId has the same guard.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final List<SourceType> getAlsoFromSources() {
        // The phone source never has extra sources. For any other source, the result is the
        // selected cloud sources minus the primary one. Example: NIGHTSCOUT with alsoFrom
        // {NIGHTSCOUT, SYVADOR} gives [SYVADOR].
        if (this.source == SourceType.PHONE) {
            return CollectionsKt.emptyList();
        }
        // The list is built by walking CLOUD_SOURCES, so its order follows that list, not the
        // iteration order of alsoFrom.
        ArrayList sources = new ArrayList();
        for (Object item : CLOUD_SOURCES) {
            SourceType candidate = (SourceType) item;
            if (this.alsoFrom.contains(candidate) && candidate != this.source) {
                sources.add(item);
            }
        }
        return sources;
    }

    public final int getPredictionHorizon() {
        // For example, predictorId "onnx" gives 600 whatever horizonMinutes holds, while the
        // default "linear" returns horizonMinutes, which is 30. The match is exact and
        // case-sensitive.
        return CollectionsKt.listOf(new String[]{"onnx", "phone"}).contains(this.predictorId) ? 600 : this.horizonMinutes;
    }

    /**
     * Builds an identity string for a source from the fields that tell one account apart from
     * another. It uses the same ordinal mapping as createFetcher and leaves out secrets such as
     * password and token.
     */
    public final String sourceId(SourceType source) {
        source.getClass();
        switch (source.ordinal()) {
            case 0:
                return "demo";
            case 1:
                // The region appears through its toString, and only region and username tell Share
                // accounts apart here.
                return "share:" + this.region + ":" + this.username;
            case 2:
                // The URL is trimmed, trailing slashes are stripped, and it is lower-cased with
                // Locale.ROOT so the id does not depend on the device locale. For example, "
                // My-Site// " becomes "my-site", so spelling variants of one server give the same
                // id.
                String normalizedUrl = StringsKt.trimEnd(StringsKt.trim((CharSequence) this.nightscoutUrl).toString(), new char[]{'/'}).toLowerCase(Locale.ROOT);
                normalizedUrl.getClass();
                return "nightscout:" + normalizedUrl + ":" + this.nightscoutApi;
            case 3:
                return "syvador:" + this.syvadorAccount;
            case 4:
                return "phone:" + this.phoneId;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares all 21 instance fields, password included, so a change to any one of them, even
        // the password alone, makes the settings unequal. The static CLOUD_SOURCES is not part of
        // equality.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) obj;
        if (this.source != other.source) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, other.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, other.password)) {
            return false;
        }
        if (this.region != other.region) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shareProxy, other.shareProxy)) {
            return false;
        }
        if (this.shareDoh != other.shareDoh) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dohEndpoint, other.dohEndpoint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nightscoutUrl, other.nightscoutUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nightscoutToken, other.nightscoutToken)) {
            return false;
        }
        if (this.nightscoutApi != other.nightscoutApi) {
            return false;
        }
        if (!Intrinsics.areEqual(this.syvadorAccount, other.syvadorAccount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.alsoFrom, other.alsoFrom)) {
            return false;
        }
        if (this.unit != other.unit) {
            return false;
        }
        if (this.lowMgdl != other.lowMgdl) {
            return false;
        }
        if (this.highMgdl != other.highMgdl) {
            return false;
        }
        if (this.chartHours != other.chartHours) {
            return false;
        }
        if (this.predictionEnabled != other.predictionEnabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.predictorId, other.predictorId)) {
            return false;
        }
        if (this.horizonMinutes != other.horizonMinutes) {
            return false;
        }
        if (this.staleAlert != other.staleAlert) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phoneId, other.phoneId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields into the hash in the order equals compares them, with string fields
        // going through ProtoUtils.combineStringHash. phoneId is added last without a further
        // multiply. This method and equals must cover the same fields.
        int shareHash = (this.region.hashCode() + ProtoUtils.combineStringHash(this.password, ProtoUtils.combineStringHash(this.username, this.source.hashCode() * 31, 31), 31)) * 31;
        int nightscoutHash = ProtoUtils.combineStringHash(this.nightscoutToken, ProtoUtils.combineStringHash(this.nightscoutUrl, ProtoUtils.combineStringHash(this.dohEndpoint, (Boolean.hashCode(this.shareDoh) + ProtoUtils.combineStringHash(this.shareProxy, shareHash, 31)) * 31, 31), 31), 31);
        int syvadorHash = ProtoUtils.combineStringHash(this.syvadorAccount, (this.nightscoutApi.hashCode() + nightscoutHash) * 31, 31);
        int alsoFromHash = (this.alsoFrom.hashCode() + syvadorHash) * 31;
        int unitHash = (this.unit.hashCode() + alsoFromHash) * 31;
        int lowHash = (Integer.hashCode(this.lowMgdl) + unitHash) * 31;
        int highHash = (Integer.hashCode(this.highMgdl) + lowHash) * 31;
        int chartHash = (Integer.hashCode(this.chartHours) + highHash) * 31;
        int predictionHash = (Boolean.hashCode(this.predictionEnabled) + chartHash) * 31;
        int predictorHash = ProtoUtils.combineStringHash(this.predictorId, predictionHash, 31);
        int horizonHash = (Integer.hashCode(this.horizonMinutes) + predictorHash) * 31;
        int staleAlertHash = (this.staleAlert.hashCode() + horizonHash) * 31;
        return this.phoneId.hashCode() + staleAlertHash;
    }

    @Override
    public final String toString() {
        // The password is written as *** so printed or logged settings do not carry it. Every
        // other field is printed as it is stored.
        return "Settings(source=" + this.source + ", username=" + this.username + ", password=***, region=" + this.region + ", shareProxy=" + this.shareProxy + ", shareDoh=" + this.shareDoh + ", dohEndpoint=" + this.dohEndpoint + ", nightscoutUrl=" + this.nightscoutUrl + ", nightscoutToken=" + this.nightscoutToken + ", nightscoutApi=" + this.nightscoutApi + ", syvadorAccount=" + this.syvadorAccount + ", alsoFrom=" + this.alsoFrom + ", unit=" + this.unit + ", lowMgdl=" + this.lowMgdl + ", highMgdl=" + this.highMgdl + ", chartHours=" + this.chartHours + ", predictionEnabled=" + this.predictionEnabled + ", predictorId=" + this.predictorId + ", horizonMinutes=" + this.horizonMinutes + ", staleAlert=" + this.staleAlert + ", phoneId=" + this.phoneId + ")";
    }
}
