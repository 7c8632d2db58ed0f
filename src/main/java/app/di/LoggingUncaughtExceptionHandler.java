/*
 * Logs an uncaught exception and then hands it to the failing thread's ThreadGroup. Before doing
 * so, it restores the previous default handler, so when the group falls back to the default
 * handler the exception goes to that handler and not back here.
 */
package app.di;

import java.util.Objects;

import logging.Logger2;

public final class LoggingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler previousHandler;

    public LoggingUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable throwable) {
        // Restoring first matters: ThreadGroup.uncaughtException falls back to the default
        // handler, which at this point is previousHandler.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);

        Logger2.instance.e(throwable, "UncaughtException");
        try {
            ThreadGroup threadGroup = t.getThreadGroup();
            // A thread that has terminated reports a null group; the NullPointerException thrown
            // here is caught below and logged.
            Objects.requireNonNull(threadGroup);
            threadGroup.uncaughtException(t, throwable);
        } catch (Exception e) {
            Logger2.instance.e(e, "UncaughtException");
        }
    }
}
