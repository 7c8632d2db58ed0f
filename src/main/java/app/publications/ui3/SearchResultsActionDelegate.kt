package app.publications.ui3

import android.view.View
import app.article2.Article
import app.article3.ArticleOrigin
import app.search.SearchQuery
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter

/**
 * The article popup's host on the search results page: the popup runs in search mode, and its
 * save and open actions go to the page's article actions.
 */
class SearchResultsActionDelegate(private val view: SearchResultsArticlesView) : ArticlePopupPresenter.ArticlePopupHost {
    override fun getMode(): ArticleOrigin = ArticleOrigin.Search

    override fun onShare(from: View?, article: Article?) {
        article?.let { view.openArticleWithSource(it, null) }
    }

    override fun onSave(article: Article?) {
        article?.let { view.onArticleSaved(it) }
    }

    override fun onRemove(article: Article?) {
    }

    override fun onTextSelected(text: String?) {
    }

    override fun onImageSelected(query: SearchQuery?) {
    }

    override fun getSharedObject(): Any? = null
}
