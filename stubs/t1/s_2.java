// Stand-in for WorkManager's OneTimeWorkRequest (minified name).
package t1;

import java.util.Set;

/**
 * Carries no id, unlike WorkManager's requests.
 */
public final class s_2 {
    public final Class<?> workerClass;
    public final C1.o_2 spec;
    public final Set<String> tags;

    public s_2(Class<?> workerClass, C1.o_2 spec, Set<String> tags) {
        this.workerClass = workerClass;
        this.spec = spec;
        this.tags = tags;
    }
}
