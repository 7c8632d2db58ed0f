package app.collections.viewmodel

import app.activity.CollectionList
import app.core.Resource

/**
 * Success result handler: CollectionsSuccessHandler
 * Description: Updates the collections state on successful retrieval of collections.
 *
 * @param viewModel The CollectionsViewModel instance.
 */
class CollectionsSuccessHandler(
    val viewModel: CollectionsViewModel
) : (CollectionList) -> Unit {

    /**
     * Handles the event when the collections data is successfully fetched.
     * It sets the collections state to success with the collection data.
     *
     * @param data The fetched collection list data.
     */
    override fun invoke(data: CollectionList) {
        // Replaces any previous state, including Loading; once it leaves Idle, fetchCollections
        // will not request again.
        viewModel.collectionsState.value = Resource.Success(data, false)
    }
}
