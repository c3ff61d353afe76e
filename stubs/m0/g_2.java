// Stand-in for the media player's clipping media source (minified name).
package m0;

public final class g_2 extends a_2 {
    public g_2(a_2 source, long endUs, boolean enableInitialDiscontinuity) {
        super(source.item, source.factory, endUs);
    }
}
