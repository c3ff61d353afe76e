// Stand-in for Kotlin's Lambda base class (minified name).
package a2;

public class i_2 extends kotlin.jvm.internal.Lambda {
    public i_2(int arity) {
        super(arity);
    }
}
