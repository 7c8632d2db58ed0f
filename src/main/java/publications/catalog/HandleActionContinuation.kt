/*
 * Dispatches a CatalogAction on the view model. Clicks on category or book items do nothing, and
 * any other clicked item type throws IllegalStateException. The init, reload and load-more actions
 * each call navigateToCategory, and every other action is ignored.
 */
package publications.catalog

import catalog.items.CatalogBookItem
import catalog.items.CategoryDetailEvent

suspend fun PublicationsCatalogViewModel.handleAction(action: CatalogAction) {
  when (action) {
    is CatalogAction.OnPublicationClicked -> {
      // Only category and book items can be opened from the catalog list.
      when (action.catalogListItem) {
        is CategoryDetailEvent -> {}
        is CatalogBookItem -> {}
        else -> error("Not supported.")
      }
    }

    is CatalogAction.OnInitCategory -> navigateToCategory(action.categoryType)
    is CatalogAction.OnReload -> navigateToCategory(action.category)
    is CatalogAction.OnLoadMore -> navigateToCategory(action.category)
    else -> {}
  }
}
