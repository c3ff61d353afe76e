package app.media;

import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import app.player.ServiceFactory;

import kotlin.LazyKt;

/**
 * Holds the video player of the player screen, its texture view inside the video container, and
 * the lazily built cache, data sources and media source factories it plays through.
 */
public final class ExoPlayerHost {
    public final Object activity;
    public final Object analytics;
    public Object container;
    public Object player;
    public Object textureView;
    public Object playCallback;
    public Object videoSize;

    /** Plain HTTP(S) upstream. */
    public final Object httpDataSourceFactory = LazyKt.lazy(Z.o_2::new);
    /** Cache-backed data sources over that upstream. */
    public final Object cacheDataSourceFactory = LazyKt.lazy(new ServiceFactory(this, 1));
    /** Cache-backed data sources whose upstream always fails. */
    public final Object cacheOnlyDataSourceFactory = LazyKt.lazy(new ServiceFactory(this, 3));
    public final Object mediaSourceFactory = LazyKt.lazy(new ServiceFactory(this, 5));
    public final Object cacheOnlySourceFactory = LazyKt.lazy(new ServiceFactory(this, 4));

    public ExoPlayerHost(Object activity, Object analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    public final void attach(FrameLayout container) {
        this.container = container;
    }

    public final a0.v_2 getCache() {
        return (a0.v_2) new ServiceFactory(this, 0).invoke();
    }

    /** Fits the texture view to the video's aspect ratio, centred in the container. */
    public final void updateLayout() {
        TextureView view = (TextureView) textureView;
        FrameLayout box = (FrameLayout) container;
        T.c0_2 size = (T.c0_2) videoSize;
        if (view == null || box == null || size == null || size.a <= 0 || size.b <= 0) {
            return;
        }
        float scale = Math.min(box.getWidth() / (float) size.a, box.getHeight() / (float) size.b);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(size.a * scale), Math.round(size.b * scale), Gravity.CENTER));
    }
}
