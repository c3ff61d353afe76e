/*
 * Mutable record of three optional version numbers (active, last good, pending confirmation) and a
 * served-session count, with field-wise equality and hashing. The fields are public and writable,
 * so an instance's hash changes whenever a field is reassigned, and an instance held in a
 * hash-based collection must not be changed while it is there.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class LaunchState {
    public Long activeVersion;
    public Long lastGoodVersion;
    public Long pendingConfirmVersion;
    public int servedSessions;

    public LaunchState(Long activeVersion, Long lastGoodVersion, Long pendingConfirmVersion, int servedSessions) {
        this.activeVersion = activeVersion;
        this.lastGoodVersion = lastGoodVersion;
        this.pendingConfirmVersion = pendingConfirmVersion;
        this.servedSessions = servedSessions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LaunchState)) {
            return false;
        }
        LaunchState launchState = (LaunchState) obj;
        // Null-safe comparison: two null versions are equal, and a null never equals a set value.
        return Intrinsics.areEqual(this.activeVersion, launchState.activeVersion) && Intrinsics.areEqual(this.lastGoodVersion, launchState.lastGoodVersion) && Intrinsics.areEqual(this.pendingConfirmVersion, launchState.pendingConfirmVersion) && this.servedSessions == launchState.servedSessions;
    }

    @Override
    public final int hashCode() {
        Long active = this.activeVersion;
        int hashCode = (active == null ? 0 : active.hashCode()) * 31;
        Long lastGood = this.lastGoodVersion;
        int hashCode2 = (hashCode + (lastGood == null ? 0 : lastGood.hashCode())) * 31;
        Long pendingConfirm = this.pendingConfirmVersion;
        // Combines as ((active * 31 + lastGood) * 31 + pendingConfirm) * 31 + servedSessions, with
        // each null version counting as 0.
        return Integer.hashCode(this.servedSessions) + ((hashCode2 + (pendingConfirm != null ? pendingConfirm.hashCode() : 0)) * 31);
    }

    /**
     * Starts with no versions and zero served sessions.
     */
    public LaunchState() {
        this(null, null, null, 0);
    }

    @Override
    public final String toString() {
        // The string form starts with "State(" rather than the class name.
        StringBuilder sb = new StringBuilder("State(active=");
        sb.append(activeVersion);
        sb.append(", lastGood=");
        sb.append(lastGoodVersion);
        sb.append(", pendingConfirm=");
        sb.append(pendingConfirmVersion);
        sb.append(", servedSessions=");
        sb.append(servedSessions);
        sb.append(")");
        return sb.toString();
    }
}
