// Stand-in for Kotlin's Function1 (minified name).
package Z1;

public interface l_2 {
    Object b(Object value);
}
