// Stand-in for Kotlin's String.startsWith (minified name).
package g2;

public final class l_2 {
    public static boolean Q(String s, String prefix) {
        return s.startsWith(prefix);
    }
}
