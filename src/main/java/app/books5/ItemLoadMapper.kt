/*
 * Turns a library item into a Single that removes it on subscribe; a book is removed only after
 * the source's getArticleContent succeeds.
 */
package app.books5

import library.MyLibraryItem
import app.library2.MyLibraryBook
import io.reactivex.Single

class ItemLoadMapper(val source: BookDataSource) : (MyLibraryItem) -> Single<Unit> {

    override fun invoke(item: MyLibraryItem): Single<Unit> = if (item is MyLibraryBook) {
        val removal = source.booksRepository.getArticleContent(item)
        val deleteAction = ItemLoadAction(item)
        val mapped = removal.map(deleteAction)
        // Errors from either step become Unit, so the Single still succeeds.
        mapped.onErrorResumeNext(ErrorToEmptyMapper)
    } else {
        val callable = ItemLoadCallable(item)
        Single.fromCallable(callable)
    }
}
