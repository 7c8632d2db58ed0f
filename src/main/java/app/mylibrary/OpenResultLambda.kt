/*
 * Turns the open decision for a book into OpenBookDetails: a ready book goes through purchase and
 * preparation steps, while an offline one is wrapped as it stands.
 */
package app.mylibrary

import app.books2.Book
import app.mylibrary.BookOpenHelper.LicenseeWithMessage
import app.mylibrary.BookOpenHelper.OpenBookDetails
import app.mylibrary.BookOpenHelper.OpenBookResult
import app.mylibrary.BookOpenHelper.OpenBookResult.Offline
import app.mylibrary.BookOpenHelper.OpenBookResult.Ready
import io.reactivex.Single

class OpenResultLambda(
    private val openBookHelper: BookOpenHelper,
    private val book: Book
) : (OpenBookResult) -> Single<OpenBookDetails> {

    override fun invoke(openBookDependingOnService: OpenBookResult): Single<OpenBookDetails> {
        // The Offline case needs no loading step: its stored item and license are emitted at once,
        // with no message.
        return when (openBookDependingOnService) {
            is Ready -> {
                // The steps run in order: ensure the purchase, reach a book and licensee pair
                // through the two mappers, remove the sample as a side step, build the offline
                // library item, then combine; an error at any step ends the Single with that
                // error.
                openBookHelper
                    .ensurePurchased(book, false)
                    .flatMap(OpenBookMapper(openBookHelper, book))
                    .flatMap(BookWithContentMapper(openBookHelper))
                    .doOnSuccess(ApplyBookLambda(openBookHelper))
                    .flatMap(ResolveBookLambda(openBookHelper))
                    .map(CombineBookLambda())
            }
            is Offline -> Single.just(
                OpenBookDetails(
                    openBookDependingOnService.myLibraryBookItem,
                    LicenseeWithMessage(openBookDependingOnService.license, null)
                )
            )
        }
    }
}
