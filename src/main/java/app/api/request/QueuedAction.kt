/*
 * Builds a queued API request from either a stored database row or an article id with a vote.
 * Either way, the item id becomes the request path and a JSON object becomes the body.
 */
package app.api.request

import android.database.Cursor
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.di.AppComponent3
internal class QueuedAction : ApiRequest {
  val itemId: String
  override fun getType(): Int {
    return 0
  }

  override fun getPath(): String {
    return itemId
  }

  constructor(cursor: Cursor) {
    val serviceIdColumn = cursor.getColumnIndex("service_id")
    val actionIdColumn = cursor.getColumnIndex("action_id")
    val actionOnItemColumn = cursor.getColumnIndex("action_on_item")
    val actionDataColumn = cursor.getColumnIndex("action_data")
    // An unknown service id makes the service manager reload its services. Construction carries on
    // either way, reading the remaining columns.
    val service = AppComponent3.current().serviceManager.getService(cursor.getLong(serviceIdColumn))
    if (service == null) {
      AppComponent3.current().serviceManager.reloadServices()
    }
    timestamp = cursor.getLong(actionIdColumn)
    itemId = cursor.getString(actionOnItemColumn)
    val dataString = cursor.getString(actionDataColumn)
    // The action_data column must hold a JSON object. Anything else makes asJsonObject throw.
    body = JsonParser().parse(dataString).asJsonObject
  }

  constructor(articleId: String, vote: Int) {
    itemId = articleId
    val json = JsonObject()
    json.addProperty("article_id", articleId)
    json.addProperty("vote", vote)
    body = json
  }
}
