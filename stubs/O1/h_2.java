// Stand-in for Kotlin's Unit (minified name).
package O1;

public final class h_2 {
    public static final h_2 a = new h_2();
}
