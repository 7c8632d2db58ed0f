package app.books4

import app.books2.BookLicense
import app.download2.ResourceItem
import app.settings3.DeviceIdentity
import com.evsanor.pressreader.android.core.ServiceCache
import io.reactivex.Single

/**
 * Holds the service cache and device identity used by license requests.
 */
class BookService(val serviceManager : ServiceCache, val generalInfo: DeviceIdentity) {

    /**
     * The licence document of a book's content (full or sample) for this device, from the books
     * access service; too many devices reading gives BookDownloadingLimitException.
     */
    fun getBookLicense(contentId: String): Single<BookLicense> =
        Single.fromCallable { ResourceItem.BOOK_ACCESS.firstQueued() ?: "" }
            .flatMap(LicenseRequestLambda(this, contentId))
            .onErrorResumeNext(LimitErrorMapper)
            .map { ResponseParser(this)(it)!! }
}
