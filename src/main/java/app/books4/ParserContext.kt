package app.books4

import app.books2.BookAccessStatus
import app.books2.BookPurchaseProduct
import app.books2.BookRenewLicense
import app.download2.ResourceItem
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceCache
import io.reactivex.Single

/**
 * Holds the service cache that is passed to the books parsers.
 */
class ParserContext(val serviceManager: ServiceCache) {

    /** Renews the user's licence of a book on the books access service. */
    fun renewLicense(bookId: Int): Single<BookRenewLicense> =
        booksServiceRequest(serviceManager, ResourceItem.BOOK_ACCESS, "v1/books/$bookId/license/renew") { it.post() }
            .map { ConfigParser(this)(it)!! }

    /** The user's effective licence of a book: whether it may be read now. */
    fun getEffectiveLicense(bookId: Int): Single<BookAccessStatus> =
        booksServiceRequest(serviceManager, ResourceItem.BOOK_ACCESS, "v1/books/$bookId/license") { it.get() }
            .map(StatusParser(this))

    /** The user's effective licences of all books; a null payload means none. */
    fun getEffectiveLicenses(): Single<BooksIndex> =
        booksServiceRequest(serviceManager, ResourceItem.BOOK_ACCESS, "v1/licenses") { it.get() }
            .map { ItemParser(this)(it) ?: emptyList() }

    /** The purchase offers of a book by its PRN; a book with no PRN has none, and nothing is sent. */
    fun getProducts(prn: String?): Single<List<BookPurchaseProduct>> {
        if (prn.isNullOrEmpty()) return Single.just(emptyList())
        return booksServiceRequest(serviceManager, ResourceItem.BOOK_PURCHASE, "v1/products") {
            it.addQueryParameter("prn", prn)
            it.get()
        }.map { EntryListParser(this)(it) ?: emptyList() }
    }

    /** Buys an offer: posts its purchase token; the reply carries nothing the app reads. */
    fun checkout(product: BookPurchaseProduct): Single<Unit> =
        booksServiceRequest(serviceManager, ResourceItem.BOOK_PURCHASE, "v1/checkout") {
            it.errorMessage = JsonObject().apply { addProperty("token", product.token) }.toString()
            it.post()
        }.map(IgnoreResultLambda)
}
