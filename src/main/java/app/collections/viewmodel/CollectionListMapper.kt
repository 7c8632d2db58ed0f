package app.collections.viewmodel

import app.activity.CollectionList
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Mapper Class:  CollectionListMapper
 * Description: Maps the list of collections to the CollectionList object
 *
 * @property viewModel Reference to the CollectionsViewModel
 */
class CollectionListMapper(
    val viewModel: CollectionsViewModel
) : (List<Collection>) -> CollectionList {

    /**
     * Maps the list of collections to the CollectionList object
     *
     * @param collections List of collections
     * @return CollectionList object
     */
    override fun invoke(collections: List<Collection>): CollectionList {
        // The collections list is passed through as given; an empty list still yields a
        // CollectionList.
        return CollectionList(collections).apply {
            // The configured collections id is stored as the page token, the same value that names
            // the cache in CollectionsViewModel.
            nextPageToken = viewModel.appConfiguration.home.collectionsId
        }
    }
}
