/*
 * Consumer that casts each value to Throwable and logs it; a non-Throwable value throws
 * ClassCastException.
 */
package app.api;

import io.reactivex.functions.Consumer;

import logging.Logger2;

public final class ErrorLogConsumer<T> implements Consumer<T> {

    @Override
    public final void accept(T t) {
        Logger2.log((Throwable) t);
    }
}
