// Stand-in for Kotlin's file helpers deleteRecursively and readText (minified name).
package X1;

import java.io.File;
import java.nio.charset.Charset;
import kotlin.io.FilesKt;

public final class j {
    public static boolean K(File file) {
        return FilesKt.deleteRecursively(file);
    }

    public static String L(File file, Charset charset) {
        return FilesKt.readText(file, charset);
    }
}
