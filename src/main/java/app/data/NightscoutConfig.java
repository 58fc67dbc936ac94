/*
 * One DataSourceConfig variant holding url, token and api. Equality covers all three fields, with
 * api compared by identity. toString prints all three fields, including the token.
 */
package app.data;

import app.tile.layout.ProtoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class NightscoutConfig implements DataSourceConfig {
    public String url;
    public String token;
    public NightscoutApi api;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NightscoutConfig)) {
            return false;
        }
        NightscoutConfig other = (NightscoutConfig) obj;
        if (!Intrinsics.areEqual(this.url, other.url) || !Intrinsics.areEqual(this.token, other.token) || this.api != other.api) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // url and api are dereferenced directly, so either one being null makes hashCode throw.
        return this.api.hashCode() + ProtoUtils.combineStringHash(this.token, this.url.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "Nightscout(url=" + this.url + ", token=" + this.token + ", api=" + this.api + ")";
    }
}
