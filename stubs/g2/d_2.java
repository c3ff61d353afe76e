// Stand-in for Kotlin's string helpers take, substringAfterLast and trim (minified name).
package g2;

import kotlin.text.StringsKt;

public final class d_2 {
    public static String Z(int n, String s) {
        return StringsKt.take(s, n);
    }

    public static String Y(String path, String missing) {
        return StringsKt.substringAfterLast(path, '.', missing);
    }

    public static CharSequence a0(String s) {
        return StringsKt.trim((CharSequence) s);
    }
}
