// Stand-in for the media player's assertions and logging helpers (minified name).
package W;

import android.util.Log;

public final class b_2 {
    public static void i(boolean state) {
        if (!state) throw new IllegalStateException();
    }

    public static void d(boolean argument) {
        if (!argument) throw new IllegalArgumentException();
    }

    public static void y(String tag, String message) {
        Log.w(tag, message);
    }
}
