package ui

import app.core.StorageUtils
import app.di.AppComponent3
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Gathers the app's log files (the "logs" folder that FileLogSetup writes, as LogFileFilter picks
 * them) into one zip file in the cache folder and emits it, for the feedback upload. Kind 0 is the
 * only kind callers make.
 */
class LogFileSource(private val kind: Int) : SingleOnSubscribe<File> {

    override fun subscribe(emitter: SingleEmitter<File>) {
        try {
            val context = AppComponent3.current().context
            val logDir = File(StorageUtils.getInternalDirectory(context), "logs")
            val archive = File(context.cacheDir, "logs.zip")
            ZipOutputStream(FileOutputStream(archive)).use { zip ->
                logDir.listFiles(LogFileFilter())?.sortedBy { it.name }?.forEach { log ->
                    zip.putNextEntry(ZipEntry(log.name))
                    FileInputStream(log).use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            emitter.onSuccess(archive)
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }
}
