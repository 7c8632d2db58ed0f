package ui

import android.content.Context
import events.ReaderEvent
import logging.Logger2
import app.core.StorageUtils
import java.io.File
import java.util.logging.FileHandler
import java.util.logging.SimpleFormatter

class FileLogSetup(private val context: Context, private val fileLogTree: FileLogTree) : (ReaderEvent) -> Unit {
    override fun invoke(event: ReaderEvent) {
        try {
            val logDir = File(StorageUtils.getInternalDirectory(context), "logs").also { it.mkdir() }
            fileLogTree.fileHandler = FileHandler(File(logDir, "log%g").absolutePath, 1024 * 1024 * 5, 3, true).also {
                it.formatter = SimpleFormatter()
            }
        } catch (e: Throwable) {
            Logger2.error(e)
        }
    }
}
