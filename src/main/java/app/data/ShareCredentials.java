/*
 * DataSourceConfig variant made of region, username and password, with equality over all three.
 * toString prints the password as *** so that it never appears in logs or dumps.
 */
package app.data;

import app.tile.layout.ProtoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ShareCredentials implements DataSourceConfig {
    public ShareRegion region;
    public String username;
    public String password;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareCredentials)) {
            return false;
        }
        ShareCredentials other = (ShareCredentials) obj;
        if (this.region != other.region || !Intrinsics.areEqual(this.username, other.username) || !Intrinsics.areEqual(this.password, other.password)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // password and region are dereferenced directly, so either one being null makes hashCode
        // throw, although equals accepts them through Intrinsics.areEqual.
        return this.password.hashCode() + ProtoUtils.combineStringHash(this.username, this.region.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        ShareRegion region = this.region;
        return "Share(region=" + region + ", username=" + this.username + ", password=***)";
    }
}
