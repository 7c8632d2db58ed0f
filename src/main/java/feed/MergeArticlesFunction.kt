/*
 * Merges the pages of translated articles from the zip into one list, in page order. Each parsed
 * article takes its issue, position and content type from the layout article with the same key. If
 * parsing or that lookup fails, the layout's own article for the ArticleId is used instead, and
 * the entry is dropped when none matches.
 */
package feed

import com.google.gson.JsonArray
import app.article2.Article
import app.articleparser.ArticleJsonParser
import logging.Logger2
import io.reactivex.functions.Function

class MergeArticlesFunction constructor(private val loader: IssueArticleList) : Function<Array<Any>, List<Article>> {

    override fun apply(args: Array<Any>): List<Article> {
        val articles = ArrayList<Article>()
        args.forEach { parts ->
            val jsonArray = parts as JsonArray
            for (article in jsonArray) {
                try {
                    val newArticle = ArticleJsonParser.parseArticle(article.asJsonObject)
                    val issueArticle = loader.issue.findArticleByKey(newArticle.longArticleId)!!
                    newArticle.issue = issueArticle.issue
                    newArticle.position = issueArticle.position
                    newArticle.contentType = issueArticle.contentType
                    articles.add(newArticle)
                } catch (ex: RuntimeException) {
                    Logger2.d(ex)
                    loader.issue.findArticleByKey(article.asJsonObject.get("ArticleId").asString)?.let { articles.add(it) }
                }
            }
        }
        return articles
    }
}
