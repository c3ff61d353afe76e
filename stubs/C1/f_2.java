// Stand-in for Kotlin's Reader.readText (minified name).
package C1;

import java.io.Reader;

public final class f_2 {
    public static String E(Reader reader) {
        return kotlin.io.TextStreamsKt.readText(reader);
    }
}
