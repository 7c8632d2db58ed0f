package app.books4

import app.books2.LibraryEntry
import app.download2.ResourceItem
import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceCache
import io.reactivex.Single

/**
 * Holds the service cache and the Gson instance that the parsers share.
 */
class ContentClient(val serviceManager : ServiceCache, val gson : Gson) {

    /** The books in the user's remote library (the books users service). */
    fun getLibrary(): Single<List<LibraryEntry>> =
        booksServiceRequest(serviceManager, ResourceItem.BOOK_USERS, "v1/library") { it.get() }
            .map<List<LibraryEntry>>(ItemListParser(this))

    /** Takes a book out of the user's remote library. */
    fun removeBook(bookId: Int): Single<Unit> =
        booksServiceRequest(serviceManager, ResourceItem.BOOK_USERS, "v1/library/$bookId") {
            it.httpMethod = "DELETE"
            it.execute()
        }.map(DiscardResultLambda)
}
