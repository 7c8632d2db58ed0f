/*
 * Fetches and caches the user's article collections, and queues collection changes while offline.
 * getCollections chooses between the network, the "collections_cache" file and an empty result,
 * depending on connectivity. loadArticleCollections either sends an article's collection ids at
 * once or stores them as a queued offline action through readActionId. updateCollectionsCache
 * edits that same cache file in place, and isCacheFresh decides whether the file may still be
 * read.
 */
package social

import android.text.TextUtils
import app.api.CollectionRequests
import app.api.request.ApiRequest
import app.api.request.SyncRequest
import app.catalog.CatalogConsumer
import app.catalog3.SwitchConsumer
import app.di.AppComponent3 as AppState
import app.core.NetworkUtils
import app.core.StreamUtils
import app.events.ServicePairEvent
import app.notifications.BackgroundTask
import data.offline.OfflineActionDbAdapter as OfflineActionsDao
import json.JsonHelper
import app.article2.Article
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest as ServiceRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import reactive.ValueRelay
import java.io.IOException
import java.util.Date
import java.util.HashSet

class ArticleCollectionsRepository {

    /**
     * Each instance subscribes to ServicePairEvent for its whole life; events that pass
     * VisibilityFilter are handed to SwitchConsumer with this repository on the IO scheduler.
     */
    init {
        val valueRelay = ValueRelay.DEFAULT
        valueRelay
            .flowOf(ServicePairEvent::class.java)
            .filter(VisibilityFilter())
            .observeOn(Schedulers.io())
            .subscribe(SwitchConsumer(2, this))
    }

    /**
     * Online, a successful network result also goes to CatalogConsumer with this repository.
     * Offline, the cache file is read whenever it exists, because a maxAge of 0 never expires it.
     * With no cache the result is an empty JSON array.
     */
    fun getCollections(service: Service): Single<JsonElement> {
        val isConnected = NetworkUtils.isNetworkConnected()
        val collectionsCacheFile = "collections_cache"
        if (isConnected) {
            return (CollectionRequests.getCollections(service) as Single<JsonElement>)
                .doOnSuccess(CatalogConsumer(2, this))
        } else if (isCacheFresh(0, collectionsCacheFile)) {
            return Single.fromCallable(BackgroundTask(1, collectionsCacheFile)) as Single<JsonElement>
        } else {
            val arrayList = ArrayList<JsonElement>()
            val jsonArray = JsonArray()
            jsonArray.addAll(JsonHelper.toJsonArray(arrayList))
            return Single.just(jsonArray)
        }
    }

    companion object {

        fun loadArticleCollections(
            service: Service,
            article: Article,
            selectedValues: HashSet<Collection>,
        ): Completable {
            // Online, an empty selection removes the article from its collections, and a non-empty
            // one is sent as a PUT of the collection ids. Offline, the choice is queued for a
            // later sync.
            return if (NetworkUtils.isNetworkConnected()) {
                val articleId = article.rootName
                val collectIds = Collection.collectIds(selectedValues)
                if (collectIds.isEmpty()) CollectionRequests.deleteFromCollection(
                    service,
                    articleId
                ) else {
                    val request = ServiceRequest(
                        service,
                        "v1/articles/$articleId/collections/"
                    )
                    request.errorMessage = CollectionRequests.toJson(collectIds).toString()
                    Completable.fromSingle(request.put())
                }
            } else {
                val articleId = article.rootName
                val shareRequest = SyncRequest()
                shareRequest.value = articleId
                val serverIds = HashSet<String>()
                val offlineIds = HashSet<String>()
                // Collections without a server id are referenced by their local offline id
                for (next in selectedValues) {
                    val offlineId = next.offlineId
                    // A collection whose offlineId is -1 is listed by server id. Example:
                    // collection "a" with offline id -1 and one with offline id 7 give collections
                    // "a" and offline_collections "7".
                    if (offlineId == null || offlineId != -1L) {
                        offlineIds.add(next.offlineId.toString())
                    } else {
                        serverIds.add(next.id)
                    }
                }
                val json = JsonObject()
                json.addProperty("article_id", articleId)
                json.addProperty("collections", TextUtils.join(",", serverIds))
                json.addProperty("offline_collections", TextUtils.join(",", offlineIds))
                shareRequest.body = json
                // readActionId reuses the id of a matching queued action when one exists.
                Completable.fromSingle(readActionId(service, shareRequest))
            }
        }

        @JvmStatic
        fun fetchArticleCollections(
            service: Service,
            articleId: String,
        ): Single<JsonElement> {
            return ServiceRequest(
                service,
                "v1/articles/$articleId/collections/"
            ).get() as Single<JsonElement>
        }

        /**
         * Returns whether the named app-private file exists and is young enough. An expired file
         * is deleted as a side effect, so a later call sees it as missing. Example: maxAge 60000
         * and a file modified 90 s ago gives false and removes the file.
         */
        fun isCacheFresh(maxAge: Long, fileName: String): Boolean {
            val fileStreamPath = AppState.getInstance().context.getFileStreamPath(fileName)
            val exists = fileStreamPath.exists()
            var fresh = false
            if (exists) {
                // A zero maxAge keeps the file regardless of its age
                if (maxAge != 0L && fileStreamPath.lastModified() + maxAge <= Date().time) {
                    fileStreamPath.delete()
                } else {
                    fresh = true
                }
            }
            return fresh
        }

        @JvmStatic
        @Throws(IOException::class)
        fun updateCollectionsCache(
            collection: Collection,
            consumer: BiConsumer<in JsonArray, in JsonElement>,
        ): JsonArray {
            // Throws an IOException when the cache file is missing, because openFileInput fails
            // before any parsing.
            val deserialize = StreamUtils.readFully(
                AppState.getInstance().context.openFileInput("collections_cache")
            ).toString()
            var jsonObject: JsonElement? = null
            val inputStream = JsonParser().parse(deserialize).asJsonArray
            // A collection with an empty id is matched on offline_id (a missing field counts as
            // 0), otherwise on id. jsonObject is reset to null after each non-matching element, so
            // it holds the first match or null.
            val isEmpty = TextUtils.isEmpty(collection.id)
            for (i in 0 until inputStream.size()) {
                jsonObject = inputStream.get(i)
                if (if (isEmpty) collection.offlineId == JsonHelper.getLong(jsonObject.asJsonObject, "offline_id", 0L) else collection.id == JsonHelper.getString(jsonObject.asJsonObject, "id", "")) {
                    break
                }
                jsonObject = null
            }
            // Only a match lets the consumer change the array, and only then is the whole file
            // rewritten in mode 0 (private, overwrite). Either way the parsed array is returned.
            if (jsonObject != null) {
                consumer.accept(inputStream, jsonObject)
                val outputStream = AppState.getInstance().context.openFileOutput("collections_cache", 0)
                outputStream.use { it.write(inputStream.toString().toByteArray()) }
            }
            return inputStream
        }

        fun readActionId(
            service: Service,
            request: ApiRequest,
        ): Single<Long> {
            // actionId stays null when no queued action matches, the cursor is empty or the
            // action_id column is absent. The cursor is closed before the Single is built.
            var actionId: Long? = null
            val cursor = OfflineActionsDao.queryAction(service, request)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex("action_id")
                    if (columnIndex >= 0) {
                        actionId = cursor.getLong(columnIndex)
                    }
                }
                cursor.close()
            }
            return Single.fromCallable(ServiceTask(actionId, service, request)) as Single<Long>
        }
    }
}
