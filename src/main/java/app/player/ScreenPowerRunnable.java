package app.player;

import android.view.Window;
import android.view.WindowManager;

/** Turns the screen "off" (brightness 0, may sleep) or back on (normal brightness, kept on). */
public final class ScreenPowerRunnable implements Runnable {
    public final boolean on;
    public final WebBridge bridge;

    public ScreenPowerRunnable(boolean on, WebBridge bridge) {
        this.on = on;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        Window window = bridge.activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.screenBrightness = on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : 0f;
        window.setAttributes(attrs);
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
