// Stand-in for WorkManager's WorkSpec (minified name).
package C1;

public final class o_2 {
    /** Initial delay in milliseconds. */
    public long g;
}
