package app.offline

import android.database.Cursor
import app.api.request.ApiRequest
import app.api.request.ArchiveRequest
import app.api.request.CreateCollectionRequest
import app.api.request.DeleteRequest
import app.api.request.FetchRequest
import app.api.request.ListRequest
import app.api.request.QueuedAction
import app.api.request.ShareRequest
import app.api.request.SyncRequest
import app.api.request.UpdateRequest
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonParser
import data.offline.OfflineActionDbAdapter

/**
 * The queue of actions taken offline (votes, comments, reports, collection changes): rows of the
 * offline_actions table, one per request, keyed by action_id, which is also the request's
 * timestamp.
 */
object OfflineActionManager {

    private var lastId = 0L

    /** A new action id: the current time in milliseconds, kept unique within the process. */
    @Synchronized
    private fun nextId(): Long {
        var id = System.currentTimeMillis()
        if (id <= lastId) id = lastId + 1
        lastId = id
        return id
    }

    /** The request of the given type code that the cursor's current row holds. */
    @JvmStatic
    fun fromCursor(type: Int, cursor: Cursor): ApiRequest {
        if (type == 0) return QueuedAction(cursor)
        val path = cursor.getString(cursor.getColumnIndexOrThrow("action_on_item"))
        val request: ApiRequest = when (type) {
            1 -> ListRequest().also { it.value = path }
            2 -> ArchiveRequest().also { it.value = path }
            3 -> UpdateRequest().also { it.value = path }
            4 -> ShareRequest(0).also { it.value = path }
            5 -> SyncRequest().also { it.value = path }
            6 -> DeleteRequest().also { it.value = path }
            7 -> FetchRequest().also { it.value = path }
            8 -> CreateCollectionRequest()
            else -> throw IllegalArgumentException("Unknown offline action type $type")
        }
        request.timestamp = cursor.getString(cursor.getColumnIndexOrThrow("action_id")).toLong()
        request.body = JsonParser.parseString(cursor.getString(cursor.getColumnIndexOrThrow("action_data"))).asJsonObject
        return request
    }

    /** The queued request of the service with the same type and path, or null. */
    @JvmStatic
    fun find(service: Service, request: ApiRequest): ApiRequest? {
        val cursor = OfflineActionDbAdapter.queryAction(service, request) ?: return null
        cursor.use {
            return if (it.moveToFirst()) fromCursor(request.type, it) else null
        }
    }

    /** Queues the request; returns its action id (also set as its timestamp). */
    @JvmStatic
    fun add(service: Service, request: ApiRequest): Long {
        val id = nextId()
        request.timestamp = id
        val values = OfflineActionDbAdapter.createContentValues(service, request)
        values.put("action_id", id.toString())
        AppComponent3.current().databaseHelper.database.insert("offline_actions", null, values)
        return id
    }

    /** Stores the request in place of the service's queued action with the given id. */
    @JvmStatic
    fun update(service: Service, request: ApiRequest, timestamp: Long): Long {
        request.timestamp = timestamp
        val values = OfflineActionDbAdapter.createContentValues(service, request)
        AppComponent3.current().databaseHelper.database.update(
            "offline_actions", values, "action_id=? and service_id=?",
            arrayOf(timestamp.toString(), service.serviceId.toString())
        )
        return timestamp
    }

    /** Stores the request's path and body in place of the queued action with the given id. */
    @JvmStatic
    fun replace(request: ApiRequest, offlineId: Long): Long {
        request.timestamp = offlineId
        val values = android.content.ContentValues()
        values.put("action_type", request.type)
        values.put("action_on_item", request.path)
        values.put("action_data", request.body.toString())
        AppComponent3.current().databaseHelper.database.update(
            "offline_actions", values, "action_id=?", arrayOf(offlineId.toString())
        )
        return offlineId
    }
}
