// Stand-in for the media player's default media source factory (minified name): progressive sources, clipped when the item says so.
package m0;

public final class n_2 implements y_2 {
    public final c.n_2 a = new c.n_2();
    public Z.g_2 b;

    public n_2(Z.g_2 factory, t0.l_2 extractors) {
        b = factory;
        a.e = factory;
    }

    @Override
    public a_2 c(T.z_2 item) {
        a_2 source = new P_2(item, b, null, null, null, 0);
        return item.clip.a == Long.MIN_VALUE ? source : new g_2(source, item.clip.a, true);
    }
}
