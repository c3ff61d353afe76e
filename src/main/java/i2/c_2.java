package i2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class c_2 extends Lambda implements Function1 {
    public final d_2 k;
    public final Runnable l;

    public c_2(d_2 host, Runnable callback) {
        // Passes 1 to the superclass.
        super(1);
        this.k = host;
        this.l = callback;
    }

    @Override
    public final Object invoke(Object cause) {
        // Removes only the pending callback l from k's handler.
        this.k.l.removeCallbacks(this.l);
        return Unit.INSTANCE;
    }
}
