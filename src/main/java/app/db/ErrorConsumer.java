package app.db;

import app.functions.Consumer;

import app.logging.Logger;

/**
 * Logs a Throwable. Mode 0 uses logger.error; any other mode uses logException.
 */
public final class ErrorConsumer implements Consumer {
    public final int mode;

    public ErrorConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {
        Throwable throwable = (Throwable) value;
        switch (mode) {
            case 0:
                Logger.logger.error(throwable);
                break;
            default:
                Logger.logException(throwable);
                break;
        }
    }
}
