// Stand-in for the media player's progressive media source factory (minified name).
package m0;

public final class O_2 {
    public Z.g_2 a;
    public G.b_2 b = new G.b_2();
    public f0.i_2.P c = item -> new f0.i_2();
    public f1.J_2 d = new f1.J_2();
    public int e = 1048576; // continue-loading check interval in bytes

    public O_2(Z.g_2 factory, t0.l_2 extractors) {
        a = factory;
    }
}
