// Stand-in for Kotlin's AbstractCoroutineContextElement (minified name): an element keeps its key.
package R1;

public class a_2 {
    public final h2.s_2 key;

    public a_2(h2.s_2 key) {
        this.key = key;
    }
}
