package app.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;

import io.obnotro.player.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Id 4 applies the page's orientation, id 5 copies the window for a screenshot; both run on the
 * UI thread. Id 13 collects device info into the build-info view.
 */
public final class ViewRunnable implements Runnable, FlowCollector<DeviceInfo> {
    public final Object target;
    public final int id;
    public final Object payload;

    public ViewRunnable(Object target, int id, Object payload) {
        this.target = target;
        this.id = id;
        this.payload = payload;
    }

    public ViewRunnable(ShellView target, int id) {
        this(target, id, null);
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 4:
                ShellHelper.setOrientation(((WebBridge) target).activity, ShellHelper.rotationView, (String) payload);
                break;
            default:
                MainActivity activity = ((ScreenshotCapturer) target).activity;
                CallbackAdapter onCaptured = (CallbackAdapter) payload;
                View decor = activity.getWindow().getDecorView();
                // A window that is not laid out yet has nothing to copy.
                if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
                    onCaptured.invoke(null);
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                PixelCopy.request(activity.getWindow(), bitmap,
                        new PixelCopyCallback(bitmap, onCaptured, decor.getWidth(), decor.getHeight()),
                        new Handler(activity.getMainLooper()));
                break;
        }
    }

    @Override
    public final Object emit(DeviceInfo info, Continuation<? super Unit> continuation) {
        ((ShellView) target).setText(ShellHelper.formatBuildInfo(info));
        return Unit.INSTANCE;
    }
}
