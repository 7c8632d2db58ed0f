/*
 * Rx error callback that logs a Throwable in one of two ways, chosen by mode.
 */
package app.db;

import logging.Logger2;

import io.reactivex.functions.Consumer;


public final class ErrorConsumer implements Consumer {
    public final int mode;

    public ErrorConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {
        Throwable throwable = (Throwable) value;
        // Mode 0 goes to Logger2.logger.error, and every other value, including negatives, goes to
        // Logger2.logException.
        switch (mode) {
            case 0:
                Logger2.logger.error(throwable);
                break;
            default:
                Logger2.logException(throwable);
                break;
        }
    }
}
