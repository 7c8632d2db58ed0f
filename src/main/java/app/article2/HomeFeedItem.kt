/*
 * Wraps a feed JSON object, keeping only the id looked up by JsonHelper.findString with the keys
 * "Id" and "id", and carries a nullable HomeFeedSection assigned later through setSection.
 */
package app.article2

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import json.JsonHelper

class HomeFeedItem(json: JsonObject) {
    val id: String?
    fun getSection(): HomeFeedSection? {
        return section
    }

    fun setSection(section: HomeFeedSection?) {
        this.section = section
    }

    private var section: HomeFeedSection? = null

    init {
        id = JsonHelper.findString(json, null, "Id", "id")
        val title = JsonHelper.findString(json, null, "Title", "title")
        val date = JsonHelper.findString(json, null, "IssueDate", "issue.date")
    }
}
