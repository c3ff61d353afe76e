// Stand-in for the media player's progressive media source (minified name).
package m0;

public final class P_2 extends a_2 {
    public P_2(T.z_2 item, Z.g_2 factory, G.b_2 extractors, f0.i_2 drm, f1.J_2 loadErrorPolicy, int checkIntervalBytes) {
        super(item, factory, Long.MIN_VALUE);
    }
}
