// Stand-in for WorkManager's Worker.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context appContext;

    /**
     * The parameters are dropped here; WorkManager's Worker keeps them.
     */
    public Worker(Context context, WorkerParameters params) {
        appContext = context.getApplicationContext();
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public abstract t1.m_2 doWork();
}
