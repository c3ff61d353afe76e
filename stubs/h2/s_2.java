// Stand-in for the key of kotlinx-coroutines' CoroutineExceptionHandler (minified name).
package h2;

public final class s_2 {
    public static final s_2 j = new s_2();
}
