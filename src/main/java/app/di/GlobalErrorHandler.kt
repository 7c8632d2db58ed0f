package app.di

import io.reactivex.functions.Consumer
import logging.Logger2

/**
 * RxJava's global error handler: an error that no subscriber can take any more (one raised after
 * its stream was disposed) is logged instead of ending the process.
 */
class GlobalErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error(t, "Undeliverable error")
    }
}
