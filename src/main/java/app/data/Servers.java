/*
 * Immutable set of three strings, syvaDor, cumulus and tokenUrl, compared and hashed field by
 * field.
 */
package app.data;

import app.tile.layout.ProtoUtils;

public final class Servers {
    public final String syvaDor;
    public final String cumulus;
    public final String tokenUrl;

    /**
     * Fields are final, so changing any string needs a new Servers instance.
     */
    public Servers(String syvaDor, String cumulus, String tokenUrl) {
        this.syvaDor = syvaDor;
        this.cumulus = cumulus;
        this.tokenUrl = tokenUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Servers)) {
            return false;
        }
        Servers otherServers = (Servers) other;
        // All three fields are dereferenced in equals and hashCode, so none may be null;
        // comparison is case-sensitive String equality.
        if (!this.syvaDor.equals(otherServers.syvaDor)) {
            return false;
        }
        if (!this.cumulus.equals(otherServers.cumulus)) {
            return false;
        }
        return this.tokenUrl.equals(otherServers.tokenUrl);
    }

    @Override
    public final int hashCode() {
        // The hash folds syvaDor, cumulus and tokenUrl in equals' order.
        int hash = this.syvaDor.hashCode() * 31;
        int cumulusHash = ProtoUtils.combineStringHash(this.cumulus, hash, 31);
        // tokenUrl's hash is added last with no extra multiply, on top of the folded syvaDor and
        // cumulus hash.
        return this.tokenUrl.hashCode() + cumulusHash;
    }

    @Override
    public final String toString() {
        return "Servers(syvaDor=" + this.syvaDor + ", cumulus=" + this.cumulus + ", tokenUrl=" + this.tokenUrl + ")";
    }
}
