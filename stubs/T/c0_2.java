// Stand-in for the media player's video size (minified name).
package T;

public final class c0_2 {
    public final int a; // width
    public final int b; // height

    public c0_2(int width, int height) {
        a = width;
        b = height;
    }
}
