package app.catalog3

import java.io.Serializable

import app.article2.Article
import app.api.ArticleRequests
import io.reactivex.functions.Consumer

class EntryCollector(
    private val kind: Int,
    private val target: Serializable
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (this.kind) {
            0, 1, 2, 3 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                val tag = target as String
                val article = value as Article
                // Records the article together with the tag in the shared items list of
                // ArticleRequests.
                ArticleRequests.items.add(ArticleRequests.Key(article, tag))
            }
        }
    }
}
