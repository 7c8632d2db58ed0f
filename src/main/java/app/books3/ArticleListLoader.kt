package app.books3

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import library.MyLibraryItemDownloader

/**
 * Loads the download lists of a library item again: a download task that has no URLs (the
 * activation reply gave none, or they were dropped) runs the activation once more, which refills
 * every task's list, and emits whether it succeeded; the downloader then queues its tasks again.
 */
class ArticleListLoader(private val downloader: MyLibraryItemDownloader) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        emitter.onSuccess(downloader.activate())
    }
}
