// Stand-in for WorkManager's OneTimeWorkRequest.Builder (minified name).
package t1;

import java.util.LinkedHashSet;
import java.util.Set;

public final class r_2 {
    private final Class<?> workerClass;
    public Object b = new C1.o_2();
    public Object c = new LinkedHashSet<String>();

    public r_2(Class<?> workerClass) {
        this.workerClass = workerClass;
    }

    /**
     * Unlike WorkManager, this builder assigns no id and shares its spec and tag set with the
     * request.
     */
    public Object b() {
        return new s_2(workerClass, (C1.o_2) b, (Set<String>) c);
    }
}
