/*
 * Turns one fetched page into a featured section that keeps the given filter and takes the new
 * page's continuation token.
 */
package app.catalog3

import app.books2.BookPagedResult
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilteredItemsLambda(
    val state: CatalogSection,
    val filterSlug: NewspaperFilter
) : Function1<BookPagedResult, CatalogSection> {

    /**
     * Page items come before held books: page [x] over held [y, z] gives [x, y, z].
     */
    override fun invoke(resp: BookPagedResult) = CatalogSection.FeaturedSection(
        filterSlug,
        resp.continuationToken,
        resp.items + state.books
    )

}
