// Stand-in for WorkManager's Data (minified name); only the empty value is used.
package t1;

public final class f_2 {
    public static final f_2 c = new f_2();
}
