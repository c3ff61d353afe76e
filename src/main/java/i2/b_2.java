package i2;

import R1.g_2;
import R1.i_2;

import h2.s_2;

public final class b_2 extends R1.a_2 implements g_2 {

    private volatile Object _preHandler = this;

    public b_2() {
        super(s_2.j);
    }

    @Override
    public void s(i_2 context, Throwable error) {
    }

}
