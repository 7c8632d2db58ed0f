/*
 * Stores an issue's articles in the issue_articles table inside one transaction. Each JSON object
 * becomes one row, keyed by the parsed article's rootName and the item's cid.
 */
package app.db

import android.content.ContentValues
import app.articleparser.ArticleJsonParser
import app.core.DatabaseHelper
import com.google.gson.JsonArray
import library.MyLibraryItem
import logging.Logger2

class IssueArticlesDao(val databaseHelper: DatabaseHelper): SqlQueryHelper() {


    fun saveArticles(myLibraryItem: MyLibraryItem, articles: JsonArray){
        val db = databaseHelper.openDatabase()
        db.beginTransaction()

        try {
            for (i in 0 until articles.size()) {
                // A failing element, whether from parsing or from insertOrThrow, is logged and
                // skipped, so the other articles are still saved.
                try {
                    val articleJson = articles[i].asJsonObject
                    val article = ArticleJsonParser.parseArticle(articleJson)

                    val values = ContentValues().apply {
                        put("article_id", article.rootName)
                        put("cid", myLibraryItem.cid)
                        put("article_json", articleJson.toString())
                    }

                    db.insertOrThrow("issue_articles", null, values)
                } catch (e: Throwable) {
                    Logger2.tree.logThrowable(e)
                }
            }

            // This line is reached even when some rows failed, so all successful inserts are
            // committed together.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger2.tree.logThrowable(e)
        } finally {
            db.endTransaction()
        }
    }
}
