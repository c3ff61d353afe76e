// Stand-in for Kotlin's Function0 (minified name).
package Z1;

public interface a_2 {
    Object c();
}
