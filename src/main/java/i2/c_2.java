package i2;

import O1.h_2;

import Z1.l_2;

import a2.i_2;

public final class c_2 extends i_2 implements l_2 {
    public final d_2 k;
    public final B1.a_2 l;

    public c_2(d_2 host, B1.a_2 callback) {
        // Passes 1 to the superclass.
        super(1);
        this.k = host;
        this.l = callback;
    }

    @Override
    public final Object b(Object cause) {
        // Removes only the pending callback l from k's handler.
        this.k.l.removeCallbacks(this.l);
        return h_2.a;
    }
}
