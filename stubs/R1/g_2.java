// Stand-in for kotlinx-coroutines' CoroutineExceptionHandler (minified name).
package R1;

public interface g_2 {
    void s(i_2 context, Throwable error);
}
