// Stand-in for AndroidX ContextCompat (minified name).
package t;

import android.content.Context;
import android.content.Intent;

public final class c_2 {
    public static void b(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
