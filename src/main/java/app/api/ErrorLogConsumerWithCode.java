/*
 * Consumer that casts each value to Throwable and logs it through Logger2. It also carries an int
 * code fixed at construction.
 */
package app.api;

import io.reactivex.functions.Consumer;

import logging.Logger2;

public final class ErrorLogConsumerWithCode<T> implements Consumer<T> {
    public final int code;

    public ErrorLogConsumerWithCode(int code) {
        this.code = code;
    }

    @Override
    public final void accept(T t) {
        Logger2.log((Throwable) t);
    }
}
