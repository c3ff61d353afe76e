// Stand-in for the media player's utility helpers (minified name).
package W;

public final class w_2 {
    private static final long TIME_UNSET = -9223372036854775807L;

    public static float i(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Milliseconds to microseconds. */
    public static long K(long ms) {
        return ms == TIME_UNSET || ms == Long.MIN_VALUE ? ms : ms * 1000;
    }

    /** Microseconds to milliseconds. */
    public static long U(long us) {
        return us == TIME_UNSET || us == Long.MIN_VALUE ? us : us / 1000;
    }
}
