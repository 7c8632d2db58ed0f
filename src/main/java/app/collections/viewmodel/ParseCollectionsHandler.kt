package app.collections.viewmodel

import app.settings3.AppConfig
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import java.util.ArrayList

/**
 * ParseCollectionsHandler: Handles the list of collections, filtering them according to the layout mode.
 *
 * @property viewModel The CollectionsViewModel instance.
 */
class ParseCollectionsHandler(
    val viewModel: CollectionsViewModel
) : (JsonElement) -> List<Collection> {

    /**
     * Throws if the element is not an array or an entry is not an object, and the Single then
     * fails.
     */
    override fun invoke(jsonElement: JsonElement): List<Collection> {
        // An empty configured default falls back to "latest-news", so the default collection is
        // always excluded in the single layout.
        val defaultCollectionId =
            viewModel.appConfiguration.home.defaultCollection.ifEmpty { "latest-news" }
        val collectionsArray = jsonElement.asJsonArray
        val collections = ArrayList<Collection>()
        val size = collectionsArray.size()

        for (i in 0 until size) {
            val collection = Collection(collectionsArray[i].asJsonObject)
            // Type 2 collections other than the default one are always kept; all others only in multiple RSS layouts
            val showCollection = (collection.typeCode == 2 &&
                    collection.id != defaultCollectionId)
                    || viewModel.appConfiguration.home.layoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS ||
                    viewModel.appConfiguration.home.layoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER ||
                    viewModel.appConfiguration.home.layoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS
            if (showCollection) {
                collections.add(collection)
            }
        }

        // Keeps the order of the source array; it may be empty if nothing passes.
        return collections
    }
}
