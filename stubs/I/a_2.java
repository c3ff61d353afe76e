// Stand-in for a Kotlin string-concatenation helper (minified name).
package I;

public final class a_2 {
    public static String d(int n, String s) {
        return s + n;
    }
}
