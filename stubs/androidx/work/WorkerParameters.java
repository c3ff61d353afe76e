// Stand-in for WorkManager's WorkerParameters; the callers read nothing from it.
package androidx.work;

public final class WorkerParameters {
}
