/*
 * Immutable identity of a user: username, role and an optional patientId, compared and hashed
 * field by field.
 */
package app.data;

import app.tile.layout.ProtoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Who {
    public final String username;
    public final String role;
    public final String patientId;

    public Who(String username, String role, String patientId) {
        this.username = username;
        this.role = role;
        this.patientId = patientId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Who)) {
            return false;
        }
        Who otherWho = (Who) other;
        // username and role are dereferenced directly and must be non-null; only patientId uses
        // null-safe equality, so two values without a patient id can match.
        if (!this.username.equals(otherWho.username)) {
            return false;
        }
        if (!this.role.equals(otherWho.role)) {
            return false;
        }
        return Intrinsics.areEqual(this.patientId, otherWho.patientId);
    }

    @Override
    public final int hashCode() {
        int usernameHash = this.username.hashCode() * 31;
        int roleHash = ProtoUtils.combineStringHash(this.role, usernameHash, 31);
        String id = this.patientId;
        // A null patientId contributes 0 to the hash after username and role are folded in.
        return roleHash + (id == null ? 0 : id.hashCode());
    }

    @Override
    public final String toString() {
        return "Who(username=" + this.username + ", role=" + this.role + ", patientId=" + this.patientId + ")";
    }
}
