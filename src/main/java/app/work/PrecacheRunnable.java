package app.work;

import android.net.Uri;
import android.util.Log;

import app.media.ExoPlayerHost;
import app.player.CallbackAdapter;

import kotlin.Lazy;

/**
 * Reads a URL to the end through the cache-backed data source, so its bytes land in the cache,
 * then tells the callback whether that worked.
 */
public final class PrecacheRunnable implements Runnable {
    public final ExoPlayerHost host;
    public final String url;
    public final CallbackAdapter callback;
    public final int id;

    public PrecacheRunnable(ExoPlayerHost host, String url, CallbackAdapter callback, int id) {
        this.host = host;
        this.url = url;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public final void run() {
        boolean cached = false;
        Z.h_2 source = ((Z.g_2) ((Lazy) host.cacheDataSourceFactory).getValue()).a();
        try {
            source.d(new Z.l_2(Uri.parse(url)));
            byte[] buffer = new byte[64 * 1024];
            while (source.m(buffer, 0, buffer.length) != -1) {
                // Reading is all it takes: the data source keeps the bytes.
            }
            cached = true;
        } catch (Exception e) {
            Log.w("Precache", "precache failed: " + url, e);
        } finally {
            try {
                source.close();
            } catch (Exception ignored) {
            }
        }
        callback.invoke(cached);
    }
}
