// Stand-in for the media player's clipping builder (minified name).
package T;

public final class r_2 {
    public long a = Long.MIN_VALUE; // clip end in microseconds; Long.MIN_VALUE: no clip

    public r_2() {
    }

    public r_2(int unused) {
    }
}
