package app.article3;

/**
 * Drops its value so a subscription can be made without a result handler.
 */
public final class IntArrayIgnoringConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object order) {
        // The result is not used.
    }
}
