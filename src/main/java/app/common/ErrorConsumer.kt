package app.common

import io.reactivex.functions.Consumer
import timber.log.Timber

/** Logs a failed request's error; the stream it ends has nothing else to do with it. */
class ErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
