package app.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import i2.d_2 as HostView

/**
 * Creates an asynchronous [Handler] for the main looper.
 */
abstract class MainThreadHandler {
    /**
     * createAsyncHandler throws if Handler.createAsync cannot be found (it exists from API 28);
     * only the init call below catches that.
     */
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // Any failure is swallowed and the result is not kept.
            runCatching { HostView(createAsyncHandler(Looper.getMainLooper())) }.getOrNull()
        }

        /**
         * Calls Handler.createAsync for [looper] through reflection.
         */
        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler =
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    }

}
