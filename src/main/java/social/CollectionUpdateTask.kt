/*
 * Deletes a collection while offline and returns the cached collections array. A collection with
 * an offlineId other than -1 only loses its queued action. Any other collection gets a queued
 * DeleteRequest carrying collection_id. In both cases the cache is then passed through
 * updateCollectionsCache with a ServiceCursorHelper consumer.
 */
package social

import app.api.request.DeleteRequest
import app.gallery.ServiceCursorHelper
import app.offline.OfflineActionManager
import data.offline.OfflineActionDbAdapter as OfflineActionsDao
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import java.util.concurrent.Callable

internal class CollectionUpdateTask(
    private val repository: ArticleCollectionsRepository,
    private val collection: Collection,
) : Callable<JsonArray> {
    override fun call(): JsonArray {
        if (collection.offlineId != -1L) {
            OfflineActionsDao.deleteAction(ServiceCursorHelper.currentService(), collection.offlineId!!)
        } else {
            val service = ServiceCursorHelper.currentService()
            val collectionId = collection.id
            val request = DeleteRequest()
            request.value = collectionId
            val json = JsonObject()
            json.addProperty("collection_id", collectionId)
            request.body = json
            OfflineActionManager.add(service, request)
        }
        return ArticleCollectionsRepository.updateCollectionsCache(collection, ServiceCursorHelper())
    }
}
