package app.db

import app.core.DatabaseHelper
import com.google.gson.JsonArray
import com.google.gson.JsonParser

/**
 * The feeds' stored articles ("articles" table: collection_id, article_id, article_json).
 */
class BaseDatabaseDao(val databaseHelper: DatabaseHelper): SqlQueryHelper() {

    /** The stored articles of the collection, each as it was saved, in insertion order. */
    fun loadArticles(collectionId: String): JsonArray {
        val result = JsonArray()
        queryWithTiming(databaseHelper.openDatabase(), "articles", arrayOf("article_json"),
                "collection_id=?", arrayOf(collectionId), "ROWID")?.use { cursor ->
            while (cursor.moveToNext()) {
                result.add(JsonParser.parseString(cursor.getString(0)))
            }
        }
        return result
    }

    fun removeArticle(articleId: String, collectionId: String) {
        databaseHelper.openDatabase().delete("articles", "article_id=? AND collection_id=?",
                arrayOf(articleId, collectionId))
    }
}
