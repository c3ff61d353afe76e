/*
 * Immutable pair of a launch flag and a skip-reason text, with equality and hashing over both
 * fields.
 */
package app.player;

public final class AutoStartDecision {
    public final boolean launch;
    public final String skipReason;

    /**
     * Arguments come in the reverse of field order: the reason first, then the launch flag.
     */
    public AutoStartDecision(String skipReason, boolean launch) {
        this.launch = launch;
        this.skipReason = skipReason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutoStartDecision)) {
            return false;
        }
        AutoStartDecision autoStartDecision = (AutoStartDecision) obj;
        return this.launch == autoStartDecision.launch && this.skipReason.equals(autoStartDecision.skipReason);
    }

    @Override
    public final int hashCode() {
        // The hash is skipReason's hash plus 31 times Boolean.hashCode(launch), which is 1231 for
        // true and 1237 for false.
        return this.skipReason.hashCode() + (Boolean.hashCode(this.launch) * 31);
    }

    @Override
    public final String toString() {
        return "AutoStartDecision(launch=" + this.launch + ", skipReason=" + this.skipReason + ")";
    }
}
