package ui

import android.content.Context
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import logging.Logger2
import app.core.StorageUtils
import java.io.File
import java.util.logging.FileHandler
import java.util.logging.SimpleFormatter

class FileLogSetup(private val context: Context, private val fileLogTree: FileLogTree) : Consumer<Disposable> {
    override fun accept(event: Disposable) {
        try {
            val logDir = File(StorageUtils.getInternalDirectory(context), "logs").also { it.mkdir() }
            fileLogTree.fileHandler = FileHandler(File(logDir, "log%g").absolutePath, 1024 * 1024 * 5, 3, true).also {
                it.formatter = SimpleFormatter()
            }
        } catch (e: Throwable) {
            // When setup fails, fileHandler is left unset and FileLogTree drops its records.
            Logger2.error(e)
        }
    }
}
