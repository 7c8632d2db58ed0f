/*
 * An RxJava Action that, when run, asks the owning fragment to refresh its article.
 */
package app.library

import app.article2.Article
import io.reactivex.functions.Action

internal class ArticleRunnable(val article: Article, val owner: MyLibraryFragment) : Action {

    override fun run() {
        MyLibraryFragment.DEFAULT_FLAG.let {
            owner.refreshArticle(article)
        }
    }
}
