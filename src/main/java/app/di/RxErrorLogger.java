/*
 * Logs each error passed to it under the tag RX Exception; a value that is not a Throwable fails
 * the cast with ClassCastException.
 */
package app.di;

import logging.Logger2;

import io.reactivex.functions.Consumer;

public final class RxErrorLogger implements Consumer {
    @Override
    public final void accept(Object error) {
        Throwable throwable = (Throwable) error;
        Logger2.instance.e(throwable, "RX Exception");
    }
}
