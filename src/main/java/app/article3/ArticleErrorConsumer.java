/*
 * Logs an RxJava error, cast to Throwable, through Timber at error level.
 */
package app.article3;

public final class ArticleErrorConsumer implements io.reactivex.functions.Consumer {
    @Override public final void accept(Object error) {
        Throwable throwable = (Throwable) error;
        timber.log.Timber.e(throwable);
    }
}
