/*
 * Reads the stored articles of one issue from the issue_articles table, selecting rows by the
 * issue's cid. Each row's article_json is parsed into a Gson JsonObject keyed by its article_id,
 * and the map keeps cursor order.
 */
package app.catalog

import android.database.DatabaseUtils
import app.db.IssueArticlesDao
import app.db.SqlQueryHelper
import library.MyLibraryItem as Issue
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class DownloadedArticlesReader(
    val downloadedArticlesDbAdapter: IssueArticlesDao
) {

    fun loadArticlesForIssue(myLibraryItem: Issue): LinkedHashMap<String, JsonObject> {
        val resultList = LinkedHashMap<String, JsonObject>()
        val cursor = SqlQueryHelper.queryWithTiming(
            downloadedArticlesDbAdapter.databaseHelper.openDatabase(),
            "issue_articles",
             null,
            "cid=" + DatabaseUtils.sqlEscapeString("${myLibraryItem.getCid()}"),
            null,
            null)

        // use closes the cursor even if parsing throws. A null cursor yields an empty map.
        cursor?.use { cursor ->
            while (cursor.moveToNext()) {
                val idIndex = cursor.getColumnIndex("article_id")
                val jsonIndex = cursor.getColumnIndex("article_json")
                val id = cursor.getString(idIndex)
                val json = JsonParser.parseString(cursor.getString(jsonIndex)).asJsonObject
                // A repeated article_id overwrites the earlier JSON but keeps the first key's
                // position.
                resultList[id] = json
            }
        }

        return resultList
    }
}
