/*
 * Defines the actions the catalog screen can report, as one sealed interface so a `when` over them
 * can cover every case. CatalogScreenContent passes each action unchanged to the view model's
 * onAction.
 */
package publications.catalog

import app.items.HasItemId
import catalog.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import java.util.Date

sealed interface CatalogAction {
    data object OnSearchClicked : CatalogAction
    data class OnCategoryClicked(val categoryEntity: PublicationCategoryEntity) : CatalogAction
    data object OnFiltersClosed : CatalogAction
    /**
     * The filter item and its offset travel together in one action.
     */
    data class OnFilterClicked(
        val topLevelFilter: CatalogTopLevelFilterItem,
        val offset: h1.e_2
    ) : CatalogAction
    data class OnPublicationDownloadClicked(
        val cid: String,
        val date: Date?
    ) : CatalogAction
    data class OnPublicationClicked(val catalogListItem: HasItemId) : CatalogAction
    /** A category section's publications, each time its content changes. */
    data class OnCategoryContentChanged(val category: HasItemId, val publications: List<*>) : CatalogAction
    data class OnInitCategory(val categoryType: PublicationCategoryType) : CatalogAction
    /**
     * OnLoadMore and OnReload have the same fields, so only the type tells a load-more request
     * from a reload of that category at that index.
     */
    data class OnLoadMore(
        val category: PublicationCategoryType,
        val index: Int
    ) : CatalogAction
    data class OnReload(
        val category: PublicationCategoryType,
        val index: Int
    ) : CatalogAction
}
