/*
 * DataSourceConfig variant wrapping a single TokenStore. Equality, hash and text all delegate to
 * that login.
 */
package app.data;

import app.syvador.sync.TokenStore;
import kotlin.jvm.internal.Intrinsics;

public final class SyvaDorAccount implements DataSourceConfig {
    public TokenStore login;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyvaDorAccount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.login, ((SyvaDorAccount) obj).login)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // hashCode requires a non-null login, while equals tolerates a null login.
        return this.login.hashCode();
    }

    @Override
    public final String toString() {
        return "SyvaDor(login=" + this.login + ")";
    }
}
