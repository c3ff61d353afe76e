package app.player;

import io.obnotro.player.MainActivity;

/** The activity whose window the page's screenshots copy. */
public final class ScreenshotCapturer {
    public final MainActivity activity;

    public ScreenshotCapturer(MainActivity activity) {
        this.activity = activity;
    }
}
