// Stand-in for AndroidX WebViewAssetLoader.PathHandler (minified name).
package r1;

import android.webkit.WebResourceResponse;

public interface b_2 {
    WebResourceResponse a(String path);
}
