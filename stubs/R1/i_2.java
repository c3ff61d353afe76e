// Stand-in for kotlinx-coroutines' CoroutineContext (minified name).
package R1;

public interface i_2 {
}
