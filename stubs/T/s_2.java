// Stand-in for the media player's clipping configuration (minified name).
package T;

public class s_2 {
    public final long a; // clip end in microseconds; Long.MIN_VALUE: no clip

    public s_2(r_2 builder) {
        a = builder.a;
    }
}
