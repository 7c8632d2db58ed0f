package app.collections.viewmodel

import app.support.ErrorMapper

/**
 * Error handling class: CatalogErrorHandler
 * Description: Updates the catalog state when an error state occurs.
 *
 * @param viewModel  ViewModel Instance to update the catalog state.
 */
class CatalogErrorHandler(
    val viewModel: CollectionsViewModel
) : (Throwable) -> Unit {

    /**
     * Handles the Error state of the catalog and updates the catalog state.
     * @param throwable  Error object.
     */
    override fun invoke(throwable: Throwable) {
        // Called on any failure of the catalog fetch, and it overwrites a Loading state.
        viewModel.catalogState.value = ErrorMapper.toError(throwable, viewModel.resourcesManager)
    }
}
