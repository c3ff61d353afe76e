// Stand-in for Kotlin's Pair (minified name).
package O1;

public final class c_2 {
    public final Object a;
    public final Object b;

    public c_2(Object first, Object second) {
        a = first;
        b = second;
    }
}
