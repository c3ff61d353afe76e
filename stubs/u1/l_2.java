// Stand-in for WorkManager's WorkContinuationImpl for unique work (minified name).
package u1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import java.util.List;

public final class l_2 {
    private static final int KEEP = 2;
    private final p_2 manager;
    private final String name;
    private final int policy;
    private final List requests;
    private int left;

    public l_2(p_2 manager, String name, int policy, List requests) {
        this.manager = manager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    /** Enqueues: each request runs on the main looper after its initial delay. */
    public void O() {
        synchronized (manager) {
            if (policy == KEEP && manager.pending.containsKey(name)) {
                return;
            }
            // Other policies overwrite this entry; WorkManager's REPLACE also cancels the queued
            // work.
            manager.pending.put(name, this);
            left = requests.size();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Object o : requests) {
            t1.s_2 request = (t1.s_2) o;
            main.postDelayed(() -> run(request), request.spec.g);
        }
    }

    private void run(t1.s_2 request) {
        synchronized (manager) {
            if (--left == 0) {
                manager.pending.remove(name, this);
            }
        }
        try {
            Worker worker = (Worker) request.workerClass
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(manager.appContext, new WorkerParameters());
            // Runs on the main thread and drops the Result; WorkManager uses a background
            // executor.
            worker.doWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
