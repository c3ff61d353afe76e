/*
 * Handles WebView events for the host activity. It serves requests that match the route table,
 * retries failed main-frame loads through the shared handler, counts SSL errors on the monitor,
 * and recreates the activity when the renderer dies. retryCount is the client's only mutable
 * field: onReceivedError raises it and onPageFinished resets it. shouldInterceptRequest can be
 * called on a background thread, unlike the other callbacks.
 */
package app.player;

import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.obnotro.player.MainActivity;

import java.util.Iterator;

public final class ShellWebViewClient extends WebViewClient {

    /**
     * Main-frame load retries. Failed main-frame loads are retried with a growing
     * delay; after 3 attempts the current UI is left in place. Sub-resource
     * failures are not retried. Reset when a page from the app host finishes loading.
     */
    public int retryCount;

    /** The bundled-asset route table. */
    public final f1.M_2 routeTable;
    public final Handler handler;
    public final HardwareHealthMonitor errorState;
    public final MainActivity activity;

    public ShellWebViewClient(f1.M_2 routeTable, Handler handler, HardwareHealthMonitor errorState,
            MainActivity activity) {
        super();
        this.routeTable = routeTable;
        this.handler = handler;
        this.errorState = errorState;
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Only URLs starting with the app host reset the counter, so a successful load of another
        // page does not restore the retry budget.
        if (url != null && url.startsWith("https://p.player.example")) {
            retryCount = 0;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Integer code = error != null ? Integer.valueOf(error.getErrorCode()) : null;
        CharSequence description = error != null ? error.getDescription() : null;
        Uri url = request != null ? request.getUrl() : null;
        Log.w("LumoWebView", "WebView error: code=" + code + " desc=" + description + " url=" + url);
        // Sub-resource errors stop after the log line above.
        if (request != null && request.isForMainFrame()) {
            int attempts = this.retryCount;
            // After three retries the method returns without reloading and retryCount stays at 3
            // until onPageFinished resets it, so later main-frame errors are not retried either.
            if (attempts >= 3) {
                Log.e("LumoWebView", "Main-frame load failed after 3 retries; staying on the cached UI");
                return;
            }
            int attempt = attempts + 1;
            this.retryCount = attempt;
            // The delay grows linearly: attempt 1 waits 5000 ms, attempt 2 waits 10000 ms and
            // attempt 3 waits 15000 ms.
            long delayMs = attempt * 5000L;
            Log.w("LumoWebView", "Main-frame load failed (attempt " + attempt + "/3), retrying in " + delayMs + "ms");
            // The reload is posted to the handler, so it runs after the delay on the handler's
            // thread and reloads whatever page the view holds at that time.
            handler.postDelayed(() -> view.reload(), delayMs);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.w("LumoWebView", "WebView SSL error: " + error);
        // The monitor's counter is raised before the load is cancelled.
        errorState.sslErrorCount++;
        if (handler != null) {
            // cancel() refuses the connection instead of proceeding despite the certificate error.
            handler.cancel();
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Log.e("LumoWebView",
                "WebView renderer gone (didCrash="
                + String.valueOf(detail != null ? Boolean.valueOf(detail.didCrash()) : null) + "), recreating activity");
        Activity host = this.activity;
        // recreate() is skipped for an activity that is already finishing or destroyed.
        if (!host.isFinishing() && !host.isDestroyed()) {
            host.recreate();
        }
        // Returning true tells WebView the app handled the renderer loss, so the app process is
        // not killed along with it.
        return true;
    }

    /** Serves requests that match a route of the asset table; other requests go to the network. */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // Routes are tried in table order, and the first match returns.
        Iterator iterator = routeTable.b.iterator();
        while (iterator.hasNext()) {
            r1.c_2 route = (r1.c_2) iterator.next();
            String prefix = route.b;
            r1.b_2 pathHandler = null;
            // Together the scheme tests let only https URLs match, and the URL must also have
            // authority route.a and a path starting with route.b.
            if (!url.getScheme().equals("http")
                    && (url.getScheme().equals("http") || url.getScheme().equals("https"))
                    && url.getAuthority().equals(route.a) && url.getPath().startsWith(prefix)) {
                pathHandler = route.c;
            }
            if (pathHandler != null) {
                // replaceFirst treats prefix as a regular expression and removes its first match:
                // prefix "/assets/" on path "/assets/app.js", for example, passes "app.js" to the
                // handler.
                return pathHandler.a(url.getPath().replaceFirst(prefix, ""));
            }
        }
        // Returning null lets WebView load the request normally.
        return null;
    }
}
