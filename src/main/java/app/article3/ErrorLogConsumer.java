/*
 * Logs any RxJava error it receives, cast to Throwable, through Timber.
 */
package app.article3;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {
    @Override public final void accept(Object throwable) {
        timber.log.Timber.e((Throwable) throwable);
    }
}
