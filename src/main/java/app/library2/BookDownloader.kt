/*
 * Keeps a license download task in the downloader's task list, or takes it out, depending on the
 * item's state. It then schedules every task. On completion the job posts a
 * BookDownloadCompleteEvent.
 */
package app.library2

import app.core.ThreadPool
import app.events.BookDownloadCompleteEvent
import library.MyLibraryItem
import library.MyLibraryItemDownloader
import reactive.ValueRelay
import java.io.File

class BookDownloader(item: MyLibraryItem, threadPool: ThreadPool) : MyLibraryItemDownloader(item, threadPool) {

    val licenseJob = LicenseDownloadJob()

    inner class LicenseDownloadJob : DownloadTask(128, true, 10, 60) {
        // Throws ClassCastException if the item is not a MyLibraryBook. The target is a file named
        // "file" under the book's base directory.
        override fun getFile(): File = File((item as MyLibraryBook).getBaseDir(true), "file")

        override fun prepare() {
            // Emits the completion event on the shared default relay, where listeners pick it up.
            ValueRelay.DEFAULT.emit(BookDownloadCompleteEvent(item))
        }
    }

    override fun start() {
        // Holding the tasks lock keeps the URL refresh, the add or remove, and the scheduling
        // atomic against other users of the list.
        synchronized(tasks) {
            // The URL list is rebuilt from the item's listeners on each start, so stale URLs from
            // an earlier start do not stay.
            licenseJob.urls.clear()
            for (s in item.listeners) {
                licenseJob.urls.add(s)
            }

            // Kotlin gives infix "and" higher precedence than "==", so this tests whether bit 0x80
            // of state is clear.
            if (state and 0x80 == 0) {
                // The contains check stops repeated start() calls from adding the job twice.
                if (!tasks.contains(licenseJob)) {
                    tasks.add(licenseJob)
                }
            } else {
                removeTask(licenseJob)
            }
            for (task in tasks) {
                task.schedule()
            }
        }
    }
}
