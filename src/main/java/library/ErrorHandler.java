/*
 * Consumes a Throwable from a reactive stream and logs it; kind 0 also clears MyLibrary.syncing.
 */
package library;

import io.reactivex.functions.Consumer;
import logging.Logger2;

public final class ErrorHandler implements Consumer {

    public final int kind;

    public ErrorHandler(int kind) { this.kind = kind; }

    @Override
    public final void accept(Object error) {
        Throwable throwable = (Throwable) error;
        switch (kind) {
            case 0:
                MyLibrary.syncing = false;
                Logger2.log(throwable);
                break;
            // Any kind other than 0 only logs the error.
            default:
            case 1:
                Logger2.log(throwable);
                break;
        }
    }

}
