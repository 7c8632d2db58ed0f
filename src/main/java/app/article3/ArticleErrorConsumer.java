package app.article3;

/**
 * Logs a failed load and otherwise ignores it, so the error does not reach the user.
 */
public final class ArticleErrorConsumer implements cu.e_2 {
    @Override public final void accept(Object error) {
        Throwable throwable = (Throwable) error;
        n00.a_2.a(throwable);
    }
}
