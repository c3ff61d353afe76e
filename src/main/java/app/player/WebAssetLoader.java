package app.player;

import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Serves web/ requests from the active version directory. Every other case goes to fallbackLoader.
 */
public final class WebAssetLoader implements r1.b_2 {
    public final VersionStore webRootProvider;
    public final r1.a_2 fallbackLoader;

    public WebAssetLoader(VersionStore webRootProvider, r1.a_2 fallbackLoader) {
        this.webRootProvider = webRootProvider;
        this.fallbackLoader = fallbackLoader;
    }

    @Override // r1.b_2
    public final WebResourceResponse a(String str) {
        try {
            File activeDir = this.webRootProvider.activeBundleDir();
            r1.a_2 fallback = this.fallbackLoader;
            // With no active version, the request goes straight to the fallback.
            if (activeDir == null || !str.startsWith("web/")) {
                return fallback.a(str);
            }
            // 4 is the length of "web/". For example, "web/app.js" becomes "app.js" under the
            // active directory.
            String substring = str.startsWith("web/") ? str.substring(4) : str;
            File file = new File(activeDir, substring);
            // The trailing separator makes a root like ".../v1" not match ".../v10/x". Canonical
            // paths also resolve ".." and symlinks before the check.
            String canonicalPath = activeDir.getCanonicalPath() + File.separator;
            if (file.isFile()) {
                String canonicalPath2 = file.getCanonicalPath();
                // Only serve files that resolve inside the active web root.
                if (canonicalPath2.startsWith(canonicalPath)) {
                    try {
                        // The MIME type comes from the requested relative path; the encoding is
                        // left null.
                        return new WebResourceResponse(mimeTypeOf(substring), null, new FileInputStream(file));
                    } catch (Throwable unused) {
                        // If the file cannot be opened, for example because it vanished after
                        // isFile, the fallback answers.
                        return fallback.a(str);
                    }
                }
            }
            return fallback.a(str);
        } catch (Throwable th) {
            // An IOException from getCanonicalPath reaches the caller unchecked instead of falling
            // back.
            throw sneakyThrow(th);
        }
    }

    public static String mimeTypeOf(String str) {
        String extension = StringsKt.substringAfterLast(str, '.', "");
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing independent of the device locale; under a Turkish locale
        // "ICO" would not lowercase to "ico".
        String lowerCase = extension.toLowerCase(locale);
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
            // Any unlisted or missing extension is served as a generic binary.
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
