/*
 * Answers asset requests by reading files from the active directory that VersionStore reports, and
 * passes every other request to fallbackLoader. Only paths starting with "web/" are looked up on
 * disk, and only when they resolve to a regular file inside that directory. A null directory,
 * another prefix, a path escaping the root or a failure to open the file all go to the fallback
 * instead.
 */
package app.player;

import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class WebAssetLoader implements r1.b_2 {
    public final VersionStore webRootProvider;
    public final r1.a_2 fallbackLoader;

    public WebAssetLoader(VersionStore webRootProvider, r1.a_2 fallbackLoader) {
        this.webRootProvider = webRootProvider;
        this.fallbackLoader = fallbackLoader;
    }

    @Override // r1.b_2
    public final WebResourceResponse a(String path) {
        try {
            File activeDir = this.webRootProvider.activeBundleDir();
            r1.a_2 fallback = this.fallbackLoader;
            if (activeDir == null || !path.startsWith("web/")) {
                return fallback.a(path);
            }
            // Strips the four-character "web/" prefix, so "web/js/app.js" is looked up as
            // "js/app.js" under the active directory.
            String relativePath = path.startsWith("web/") ? path.substring(4) : path;
            File file = new File(activeDir, relativePath);
            // The trailing separator stops a sibling such as "/data/root2" from passing a prefix
            // test against "/data/root".
            String rootPrefix = activeDir.getCanonicalPath() + File.separator;
            if (file.isFile()) {
                // Canonicalising resolves ".." segments and symbolic links, so "web/../secret"
                // ends up outside rootPrefix and is refused.
                String filePath = file.getCanonicalPath();
                // Only serve files that resolve inside the active web root.
                if (filePath.startsWith(rootPrefix)) {
                    try {
                        return new WebResourceResponse(mimeTypeOf(relativePath), null, new FileInputStream(file));
                    } catch (Throwable unused) {
                        return fallback.a(path);
                    }
                }
            }
            return fallback.a(path);
        } catch (Throwable th) {
            // A checked IOException from getCanonicalPath leaves through sneakyThrow without a
            // throws clause.
            throw sneakyThrow(th);
        }
    }

    public static String mimeTypeOf(String path) {
        // The extension is the text after the last dot, or empty when there is no dot; "a.b/file"
        // gives "b/file" and falls to the default type.
        String extension = StringsKt.substringAfterLast(path, '.', "");
        // Locale.ROOT keeps lowercasing independent of the device locale, so "LOGO.PNG" maps to
        // image/png.
        String lowerCase = extension.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case "css":
                return "text/css";
            case "htm":
            case "html":
                return "text/html";
            case "ico":
                return "image/x-icon";
            case "jpeg":
            case "jpg":
                return "image/jpeg";
            case "js":
            case "mjs":
                return "application/javascript";
            case "json":
                return "application/json";
            case "png":
                return "image/png";
            case "svg":
                return "image/svg+xml";
            case "wasm":
                return "application/wasm";
            case "webp":
                return "image/webp";
            case "woff2":
                return "font/woff2";
            default:
                return "application/octet-stream";
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
