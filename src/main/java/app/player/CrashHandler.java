package app.player;

import io.obnotro.player.PlayerApp;

/**
 * Process-wide uncaught exception handler: records the crash via
 * {@link CrashReporter}, then forwards it to the previous default handler.
 * Failures while recording are ignored.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final PlayerApp app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(PlayerApp app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        // Throwable is caught so that a failure while recording cannot stop the crash from
        // reaching the previous handler.
        try {
            CrashReporter.crashLog.logCrash(app, error);
        } catch (Throwable ignored) {
        }
        Thread.UncaughtExceptionHandler prior = this.defaultHandler;
        // With no previous handler the crash stops here, and this class does not end the process.
        if (prior != null) {
            prior.uncaughtException(thread, error);
        }
    }
}
