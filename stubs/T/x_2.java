// Stand-in for the media player's request metadata (minified name).
package T;

public final class x_2 {
    public static final x_2 a = new x_2();
}
