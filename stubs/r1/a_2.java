// Stand-in for AndroidX WebViewAssetLoader.AssetsPathHandler (minified name).
package r1;

import android.content.Context;
import android.webkit.WebResourceResponse;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public final class a_2 implements b_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    @Override
    public WebResourceResponse a(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        InputStream in;
        try {
            in = context.getAssets().open(path);
        } catch (IOException e) {
            // As the library does: a missing asset is a response without a body.
            in = null;
        }
        return new WebResourceResponse(type != null ? type : "application/octet-stream", null, in);
    }
}
