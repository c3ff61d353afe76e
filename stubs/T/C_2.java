// Stand-in for the media player's media metadata (minified name).
package T;

public final class C_2 {
    public static final C_2 y = new C_2();
}
