package errors

import app.crashlog.ErrorCallback
import app.di.AppComponent3
import logging.Logger2

/**
 * Reports a failure that the app recovers from: logged, then handed to the app's error callback
 * (the crash reporter), if it has one.
 */
class ErrorReporter(private val callback: ErrorCallback?) {

    fun report(t: Throwable) {
        Logger2.e(t)
        callback?.onError(t)
    }

    companion object {
        /** A failed operation of the embedded reader: logged with the operation's name, then reported. */
        @JvmStatic
        fun report(operation: Any?, t: Throwable) {
            Logger2.e(t, operation.toString())
            AppComponent3.current()?.errorCallback?.onError(t)
        }
    }
}
