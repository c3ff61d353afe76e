// Stand-in for Kotlin's toLongOrNull (minified name).
package g2;

public final class k_2 {
    public static Long O(String s) {
        return kotlin.text.StringsKt.toLongOrNull(s);
    }
}
