// Stand-in for a kotlinx-coroutines task posted to a handler (minified name).
package B1;

public interface a_2 extends Runnable {
}
