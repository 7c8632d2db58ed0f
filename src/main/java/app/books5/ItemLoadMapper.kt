package app.books5

import library.MyLibraryItem
import app.library2.MyLibraryBook
import io.reactivex.Single

class ItemLoadMapper(val source: BookDataSource) : (MyLibraryItem) -> Single<Unit> {

    /**
     * Books are removed remotely first, then deleted locally; a remote failure becomes an empty
     * result, skipping local deletion.
     */
    override fun invoke(item: MyLibraryItem): Single<Unit> = if (item is MyLibraryBook) {
        val removal = source.booksRepository.removeBook(item)
        val deleteAction = ItemLoadAction(item)
        val mapped = mu.r_2(removal, deleteAction)
        mu.u_2(mapped, ErrorToEmptyMapper)
    } else {
        val callable = ItemLoadCallable(item)
        mu.p_2(callable)
    }
}
