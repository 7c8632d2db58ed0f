/*
 * Turns one fetched page into a new-releases section that keeps the given filter and takes the
 * page's continuation token.
 */
package app.catalog3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class ArchiveItemsLambda(
    val state: CatalogSection,
    val filterSlug: NewspaperFilter
) : Function1<BookPagedResult, CatalogSection> {
    /**
     * New items come first: page [a, b] over held [c] gives [a, b, c].
     */
    override operator fun invoke(resp: BookPagedResult) = CatalogSection.NewReleasesSection(
        filterSlug,
        resp.continuationToken,
        resp.items + state.books
    )
}
