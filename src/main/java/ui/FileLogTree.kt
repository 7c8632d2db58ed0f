package ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import io.reactivex.internal.functions.Functions
import logging.Logger2
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.logging.FileHandler
import java.util.logging.Level
import java.util.logging.LogRecord

@SuppressLint("CheckResult")
class FileLogTree(context: Context) : Logger2.Tree() {
    val logRelay = BehaviorSubject.create<LogRecord>()
    var fileHandler: FileHandler? = null

    override fun log(priority: Int, tag: String?, message: String) {
        // VERBOSE, DEBUG and ASSERT fall to Level.ALL, and a null tag prints as "null".
        when (priority) {
            Log.INFO -> logRelay.onNext(LogRecord(Level.INFO, "$tag: $message"))
            Log.WARN -> logRelay.onNext(LogRecord(Level.WARNING, "$tag: $message"))
            Log.ERROR -> logRelay.onNext(LogRecord(Level.SEVERE, "$tag: $message"))
            else -> logRelay.onNext(LogRecord(Level.ALL, "$tag: $message"))
        }
    }

    /**
     * Subscribing inside init runs FileLogSetup synchronously during construction, before any log
     * call can arrive.
     */
    init {
        // The file handler is created when the relay gets subscribed; records are written on the io scheduler.
        logRelay.doOnSubscribe(FileLogSetup(context, this))
                .observeOn(Schedulers.io())
                .subscribe(
                        FunctionConsumer(0) { record: LogRecord -> fileHandler?.publish(record) },
                        SwitchConsumer(0, ThrowableLogger),
                        Functions.EMPTY_ACTION)
    }
}
