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
import app.data.DataSource;
import app.data.GlucoseUnit;
import app.data.NightscoutApi;
import app.data.NightscoutConfig;
import app.data.ShareCredentials;
import app.data.DataSourceConfig;
import app.tile.layout.ProtoUtils;
import kotlin.text.StringsKt;

/** Immutable user settings. */
public final class Settings {
    public final ForecastSource source;
    public final String username;
    public final String password;
    public final DataSource region;
    public final String shareProxy;
    public final boolean shareDoh;
    public final String dohEndpoint;
    public final String nightscoutUrl;
    public final String nightscoutToken;
    public final NightscoutApi nightscoutApi;
    public final String syvadorAccount;
    public final Set alsoFrom;
    public final GlucoseUnit unit;
    public final int lowMgdl;
    public final int highMgdl;
    public final int chartHours;
    public final boolean predictionEnabled;
    public final String predictorId;
    public final int horizonMinutes;
    public final StaleAlert staleAlert;
    public final String phoneId;
    /**
     * The order of this list sets the order of the getAlsoFromSources result.
     */
    public static final List CLOUD_SOURCES = CollectionsKt.listOf(new ForecastSource[]{
        ForecastSource.NIGHTSCOUT, ForecastSource.SYVADOR});

    public Settings(ForecastSource forecastSource, String str, String str2, DataSource dataSource, String str3, boolean z, String str4, String str5, String str6, NightscoutApi nightscoutApi, String str7, Set set, GlucoseUnit glucoseUnit, int i, int i2, int i3, boolean z2, String str8, int i4, StaleAlert staleAlert, String str9) {
        // Only these arguments are checked here. hashCode calls alsoFrom.hashCode() and
        // phoneId.hashCode() directly, so both must be non-null too.
        forecastSource.getClass();
        dataSource.getClass();
        nightscoutApi.getClass();
        glucoseUnit.getClass();
        staleAlert.getClass();
        this.source = forecastSource;
        this.username = str;
        this.password = str2;
        this.region = dataSource;
        this.shareProxy = str3;
        this.shareDoh = z;
        this.dohEndpoint = str4;
        this.nightscoutUrl = str5;
        this.nightscoutToken = str6;
        this.nightscoutApi = nightscoutApi;
        this.syvadorAccount = str7;
        this.alsoFrom = set;
        this.unit = glucoseUnit;
        this.lowMgdl = i;
        this.highMgdl = i2;
        this.chartHours = i3;
        this.predictionEnabled = z2;
        this.predictorId = str8;
        this.horizonMinutes = i4;
        this.staleAlert = staleAlert;
        this.phoneId = str9;
    }

    public Settings() {
        // Defaults: demo source, mmol units, 70 to 180 mg/dL range, 3 chart hours, linear
        // predictor, 30-minute horizon.
        this(ForecastSource.DEMO, "", "", DataSource.OUS, "", false, "https://1.1.1.1/dns-query", "", "", NightscoutApi.V1, "", SetsKt.emptySet(), GlucoseUnit.MMOL, 70, 180, 3, false, "linear", 30, StaleAlert.VIBRATE, "");
    }

    /**
     * Each set bit of i keeps the corresponding field of settings instead of the argument;
     * lowMgdl, highMgdl, chartHours and horizonMinutes are always copied.
     */
    public static Settings copy(Settings settings, ForecastSource forecastSource, String str, String str2, DataSource dataSource, String str3, boolean z, String str4, String str5, String str6, NightscoutApi nightscoutApi, String str7, Set set, GlucoseUnit glucoseUnit, boolean z2, String str8, StaleAlert staleAlert, String str9, int i) {
        ForecastSource forecastSource2 = (i & 1) != 0 ? settings.source : forecastSource;
        String str10 = (i & 2) != 0 ? settings.username : str;
        String str11 = (i & 4) != 0 ? settings.password : str2;
        DataSource dataSource2 = (i & 8) != 0 ? settings.region : dataSource;
        String str12 = (i & 16) != 0 ? settings.shareProxy : str3;
        boolean z3 = (i & 32) != 0 ? settings.shareDoh : z;
        String str13 = (i & 64) != 0 ? settings.dohEndpoint : str4;
        String str14 = (i & 128) != 0 ? settings.nightscoutUrl : str5;
        String str15 = (i & 256) != 0 ? settings.nightscoutToken : str6;
        NightscoutApi nightscoutApi2 = (i & 512) != 0 ? settings.nightscoutApi : nightscoutApi;
        String str16 = (i & 1024) != 0 ? settings.syvadorAccount : str7;
        Set set2 = (i & 2048) != 0 ? settings.alsoFrom : set;
        GlucoseUnit glucoseUnit2 = (i & 4096) != 0 ? settings.unit : glucoseUnit;
        int i2 = settings.lowMgdl;
        int i3 = settings.highMgdl;
        int i4 = settings.chartHours;
        boolean z4 = (i & 65536) != 0 ? settings.predictionEnabled : z2;
        String str17 = (i & 131072) != 0 ? settings.predictorId : str8;
        int i5 = settings.horizonMinutes;
        StaleAlert staleAlert2 = (i & 524288) != 0 ? settings.staleAlert : staleAlert;
        String str18 = (i & 1048576) != 0 ? settings.phoneId : str9;
        // Checks run after selection, so an argument may be null when its bit is set. A null
        // result throws NullPointerException.
        forecastSource2.getClass();
        str10.getClass();
        str11.getClass();
        dataSource2.getClass();
        str12.getClass();
        str13.getClass();
        str14.getClass();
        str15.getClass();
        nightscoutApi2.getClass();
        str16.getClass();
        set2.getClass();
        glucoseUnit2.getClass();
        str17.getClass();
        staleAlert2.getClass();
        str18.getClass();
        return new Settings(forecastSource2, str10, str11, dataSource2, str12, z3, str13, str14, str15, nightscoutApi2, str16, set2, glucoseUnit2, i2, i3, i4, z4, str17, i5, staleAlert2, str18);
    }

    public final DataSourceConfig createFetcher(ForecastSource forecastSource, TokenStore tokenStore) {
        forecastSource.getClass();
        tokenStore.getClass();
        // Branches by ordinal, so reordering the ForecastSource constants changes which branch
        // runs. Ordinals 0 and 4 have no fetcher and return null.
        switch (forecastSource.ordinal()) {
            case 0:
                return null;
            case 1:
                DataSource dataSource = this.region;
                dataSource.getClass();
                String str = this.username;
                str.getClass();
                String str2 = this.password;
                str2.getClass();
                ShareCredentials shareCredentials = new ShareCredentials();
                shareCredentials.region = dataSource;
                shareCredentials.username = str;
                shareCredentials.password = str2;
                // Fields are assigned after construction. The fence keeps those writes ahead of
                // the returned reference being seen by another thread.
                VarHandle.storeStoreFence();
                return shareCredentials;
            case 2:
                String str3 = this.nightscoutUrl;
                str3.getClass();
                String str4 = this.nightscoutToken;
                str4.getClass();
                NightscoutApi nightscoutApi = this.nightscoutApi;
                nightscoutApi.getClass();
                NightscoutConfig nightscoutConfig = new NightscoutConfig();
                nightscoutConfig.url = str3;
                nightscoutConfig.token = str4;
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
                throw new NoWhenBranchMatchedException();
        }
    }

    public final List<ForecastSource> getAlsoFromSources() {
        // The phone source never has extra sources. For any other source, the result is the
        // selected cloud sources minus the primary one. Example: NIGHTSCOUT with alsoFrom
        // {NIGHTSCOUT, SYVADOR} gives [SYVADOR].
        if (this.source == ForecastSource.PHONE) {
            return CollectionsKt.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        for (Object obj : CLOUD_SOURCES) {
            ForecastSource forecastSource = (ForecastSource) obj;
            if (this.alsoFrom.contains(forecastSource) && forecastSource != this.source) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public final int getPredictionHorizon() {
        // The onnx and phone predictors always use 600 minutes and ignore horizonMinutes.
        return CollectionsKt.listOf(new String[]{"onnx", "phone"}).contains(this.predictorId) ? 600 : this.horizonMinutes;
    }

    public final String sourceId(ForecastSource forecastSource) {
        forecastSource.getClass();
        switch (forecastSource.ordinal()) {
            case 0:
                return "demo";
            case 1:
                // The password is not part of the id, so changing it keeps the same id.
                return "share:" + this.region + ":" + this.username;
            case 2:
                // Whitespace and trailing slashes are removed and the URL is lowercased with
                // Locale.ROOT. Spellings of one site then map to one id on every device locale.
                String lowerCase = StringsKt.trimEnd(StringsKt.trim((CharSequence) this.nightscoutUrl).toString(), new char[]{'/'}).toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                return "nightscout:" + lowerCase + ":" + this.nightscoutApi;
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
        // Follows the field order of equals with multiplier 31 and must stay in step with it.
        // phoneId.hashCode() throws if phoneId is null.
        int m = (this.region.hashCode() + ProtoUtils.combineStringHash(this.password, ProtoUtils.combineStringHash(this.username, this.source.hashCode() * 31, 31), 31)) * 31;
        int combineStringHash = ProtoUtils.combineStringHash(this.nightscoutToken, ProtoUtils.combineStringHash(this.nightscoutUrl, ProtoUtils.combineStringHash(this.dohEndpoint, (Boolean.hashCode(this.shareDoh) + ProtoUtils.combineStringHash(this.shareProxy, m, 31)) * 31, 31), 31), 31);
        int syvadorHash = ProtoUtils.combineStringHash(this.syvadorAccount, (this.nightscoutApi.hashCode() + combineStringHash) * 31, 31);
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
        return "Settings(source=" + this.source + ", username=" + this.username + ", password=***, region=" + this.region + ", shareProxy=" + this.shareProxy + ", shareDoh=" + this.shareDoh + ", dohEndpoint=" + this.dohEndpoint + ", nightscoutUrl=" + this.nightscoutUrl + ", nightscoutToken=" + this.nightscoutToken + ", nightscoutApi=" + this.nightscoutApi + ", syvadorAccount=" + this.syvadorAccount + ", alsoFrom=" + this.alsoFrom + ", unit=" + this.unit + ", lowMgdl=" + this.lowMgdl + ", highMgdl=" + this.highMgdl + ", chartHours=" + this.chartHours + ", predictionEnabled=" + this.predictionEnabled + ", predictorId=" + this.predictorId + ", horizonMinutes=" + this.horizonMinutes + ", staleAlert=" + this.staleAlert + ", phoneId=" + this.phoneId + ")";
    }
}
