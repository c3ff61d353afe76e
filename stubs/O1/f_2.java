// Stand-in for Kotlin's Lazy (minified name); hands on to kotlin.LazyKt's synchronized lazy.
package O1;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class f_2 {
    private final Lazy<Object> value;

    public f_2(Z1.a_2 initializer) {
        value = LazyKt.lazy(initializer::c);
    }

    public Object a() {
        return value.getValue();
    }
}
