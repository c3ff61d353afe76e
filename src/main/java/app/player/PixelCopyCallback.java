package app.player;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.PixelCopy;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    /**
     * Id 0 encodes a screenshot into a screenshot CallbackAdapter. Any other id, set to 1 by the latch
     * constructor, reports success to an AtomicBoolean.
     */
    public final int id;
    public final Object target;
    public final Object payload;

    public PixelCopyCallback(AtomicBoolean atomicBoolean, CountDownLatch countDownLatch) {
        this.id = 1;
        this.target = atomicBoolean;
        this.payload = countDownLatch;
    }

    /**
     * width and height are accepted but not stored.
     */
    public PixelCopyCallback(Bitmap bitmap, CallbackAdapter request, int width, int height) {
        this.id = 0;
        this.target = bitmap;
        this.payload = request;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int copyResult) {
        switch (this.id) {
            case 0:
                Bitmap bitmap = (Bitmap) this.target;
                CallbackAdapter request = (CallbackAdapter) this.payload;
                if (copyResult == PixelCopy.SUCCESS) {
                    // Encode the copied frame as Base64 PNG and hand it to the waiting caller.
                    ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
                    // NO_WRAP makes the PNG string a single line with no line breaks.
                    String base64Png = Base64.encodeToString(pngStream.toByteArray(), Base64.NO_WRAP);
                    ((Ref.ObjectRef) request.target).element = base64Png;
                    ((CountDownLatch) request.payload).countDown();
                } else {
                    request.invoke(null);
                }
                // Runs after both branches; the encoded string no longer refers to the bitmap.
                bitmap.recycle();
                break;
            default:
                // The flag is set before countDown, so a thread returning from await sees the
                // result.
                boolean succeeded = copyResult == PixelCopy.SUCCESS;
                ((AtomicBoolean) this.target).set(succeeded);
                ((CountDownLatch) this.payload).countDown();
                break;
        }
    }
}
