// Stand-in for WorkManager's WorkManagerImpl (minified name).
package u1;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class p_2 {
    private static p_2 instance;
    final Context appContext;
    /** Unique work names whose requests have not all run yet. */
    final Map<String, l_2> pending = new HashMap<>();

    private p_2(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application context. */
    public static synchronized p_2 O(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new p_2(app);
        }
        return instance;
    }
}
