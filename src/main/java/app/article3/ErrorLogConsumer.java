package app.article3;

/**
 * Logs any error passed to it, and it does nothing else.
 */
public final class ErrorLogConsumer implements cu.e_2 {
    @Override public final void accept(Object throwable) {
        n00.a_2.a((Throwable) throwable);
    }
}
