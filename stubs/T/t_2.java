// Stand-in for the media player's clipping properties (minified name).
package T;

public final class t_2 extends s_2 {
    public t_2(r_2 builder) {
        super(builder);
    }
}
