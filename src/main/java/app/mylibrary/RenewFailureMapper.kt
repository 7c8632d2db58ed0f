/*
 * On any error, marks the held library book as subscribed, saves it and emits a library update on
 * the default relay. It then fails with RenewBookFailedException in place of the original error.
 */
package app.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import reactive.ValueRelay
import library.MyLibrary
import app.library2.MyLibraryBook
import app.mylibrary2.MyLibraryItemDbAdapter

class RenewFailureMapper(private val book: MyLibraryBook) : (Throwable) -> io.reactivex.Single<*> {
    override fun invoke(it: Throwable): io.reactivex.Single<*> {
        book.apply {
            isSubscribed = true
            MyLibraryItemDbAdapter.updateItem(this)
        }
        ValueRelay.DEFAULT.emit(MyLibrary.LibraryUpdatedEvent())
        return io.reactivex.Single.error<Any>(RenewBookFailedException())
    }
}
