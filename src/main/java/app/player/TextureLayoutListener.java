package app.player;

import android.view.View;

import app.media.ExoPlayerHost;

/** Fits the video again whenever the texture view's size changes. */
public final class TextureLayoutListener implements View.OnLayoutChangeListener {
    public final ExoPlayerHost host;

    public TextureLayoutListener(ExoPlayerHost host) {
        this.host = host;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            host.updateLayout();
        }
    }
}
