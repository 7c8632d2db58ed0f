package app.collections.viewmodel

import app.support.ErrorMapper

/**
 * Class: CollectionsErrorHandler
 * Description: Updates the collections state when an error state occurs.
 *
 * @property viewModel The CollectionsViewModel instance.
 */
class CollectionsErrorHandler(
    val viewModel: CollectionsViewModel
) : (Throwable) -> Unit {

    /**
     * Handles the error state by updating the collections state.
     * Utilizes the error mapping to convert the error into an error state.
     *
     * @param throwable The error throwable.
     */
    override fun invoke(throwable: Throwable) {
        // The error state becomes whatever ErrorMapper produces, so fetchCollections will not
        // retry, because it only runs from Idle.
        viewModel.collectionsState.value = ErrorMapper.toError(throwable, viewModel.resourcesManager)
    }
}
