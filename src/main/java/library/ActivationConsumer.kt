package library

import io.reactivex.functions.Consumer

/**
 * Takes the result of a library item's activation (MyLibraryItemDownloader.start). Once the item
 * is activated, its cover is fetched while the thumbnail is missing, and each download task whose
 * part the item needs (its flag is among the item's default flags), does not have yet and got URLs
 * for is queued; the parts a non-smart item can be read without (first-read index and layout) are
 * left out. A failed activation queues nothing.
 */
class ActivationConsumer(private val kind: Int, private val target: Any) : Consumer<Boolean> {
    override fun accept(activated: Boolean) {
        // Every kind in use (1) is the item downloader's activation.
        val downloader = target as MyLibraryItemDownloader
        if (!activated) return
        val item = downloader.item
        synchronized(downloader.tasks) {
            if (downloader.state and MyLibraryItem.STATE_DOWNLOADING_THUMBNAIL == 0) {
                downloader.loadWidgetCover()
                downloader.fetchCover()
            }
            val parts = listOf(
                downloader.documentTask, downloader.wordIndexTask, downloader.smartLayoutTask,
                downloader.indexTask, downloader.expungeTask, downloader.archiveTask
            )
            // 512 | 8: the first-read index and the layout archive
            // The "enable-smart" flag is enableSmart2 (the library's messages and its
            // enable_smart column set it; enableSmart holds the "vote" flag).
            val optional = if (item.enableSmart2) 0 else 520
            for (task in parts) {
                val needed = item.defaultFlags and task.flags != 0 && optional and task.flags == 0
                // A part the reply gave no URLs for is left out: queuing it would only run the
                // activation again (ArticleListLoader) for the same empty list.
                if (needed && downloader.state and task.flags == 0 && task.urls.isNotEmpty()) {
                    if (!downloader.tasks.contains(task)) downloader.tasks.add(task)
                } else {
                    downloader.removeTask(task)
                }
            }
            for (task in downloader.tasks) {
                task.schedule()
            }
        }
    }
}
