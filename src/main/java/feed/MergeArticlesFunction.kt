package feed

import com.google.gson.JsonArray
import app.article2.Article
import app.articleparser.ArticleJsonParser
import logging.Logger2
import kotlin.jvm.functions.Function1

class MergeArticlesFunction constructor(private val loader: IssueArticleList) : Function1<Array<Any>, List<Article>> {

    override fun invoke(args: Array<Any>): List<Article> {
        val articles = ArrayList<Article>()
        // Each zip result is one page array, in request order, so article order follows the layout
        // pages.
        args.forEach { parts ->
            val jsonArray = parts as JsonArray
            for (article in jsonArray) {
                try {
                    val newArticle = ArticleJsonParser.parseArticle(article.asJsonObject)
                    val issueArticle = loader.issue.findArticle(newArticle.longArticleId)
                    newArticle.issueRef = issueArticle.getIssueRef()
                    newArticle.position = issueArticle.position
                    newArticle.regions = issueArticle.regions
                    articles.add(newArticle)
                } catch (ex: RuntimeException) {
                    Logger2.d(ex)
                    articles.add(loader.issue.findArticle(article.asJsonObject.get("ArticleId").asString)!!)
                }
            }
        }
        return articles
    }
}
