/*
 * Applies one loaded page of books to the hub. Each Books section in the captured list is rebuilt
 * with the page's books, token and the section's standout value. Other sections pass through
 * unchanged, and the result is published as a non-cached Success.
 */
package app.publications.hub

import app.books2.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.core.Resource

class HubItemsMapper(internal val viewModel: PublicationsHubViewModel,
private val items: List<HubItemView<*>>
) : (BookPagedResult) -> Unit {
    override fun invoke(page: BookPagedResult) {
        val updatedItems = items.map { item ->
            if (item is HubItemView.Books) {
                // A non-null token means more pages exist, so a Loader entry is placed first.
                val hasMore = page.continuationToken != null
                // Keeping only SingleBook entries drops the previous Loader before a new one is
                // decided.
                val oldItems = item.items.filterIsInstance<HubItem.SingleBook>()
                val newItems = page.items.map { book ->
                    HubItem.SingleBook(book)
                }
                // New books go before old ones: with old A, B and a page holding C plus a token,
                // the section becomes Loader, C, A, B.
                val previous = newItems + oldItems

                HubItemView.Books(
                    (if (hasMore) listOf(HubItem.Loader) else emptyList()) + previous,
                    createBooksFilter(),
                    page.continuationToken,
                    item.standout
                )
            } else {
                item
            }
        }
        viewModel.hubItems.value = Resource.Success(updatedItems, false)
    }
}
