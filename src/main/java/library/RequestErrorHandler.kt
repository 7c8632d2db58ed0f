package library

import io.reactivex.functions.Consumer
import logging.Logger2

/**
 * The error side of a library item's background requests (the masthead lookup of
 * MyLibraryItemDownloader.fetchCover): the failure is logged and the download goes on without it.
 */
class RequestErrorHandler(private val kind: Int, private val target: Any) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger2.error(error, "request failed for $target")
    }
}
