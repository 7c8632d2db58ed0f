/*
 * Receives callbacks from the article action popup and passes each one to the ArticleNativeFlow it
 * wraps. It reads the popup's mode and the displayed article from that flow's details view.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.view.View
import app.article3.ArticleOrigin
import app.search.SearchQuery
import app.article2.Article

class ArticleActionsDelegate(val presenter: ArticleNativeFlow) : ArticlePopupPresenter.ArticlePopupHost {
    override fun getMode(): ArticleOrigin {
        val view = presenter.articleDetailsView()
        return view?.mode ?: ArticleOrigin.None
    }

    override fun getSharedObject(): Any? {
        // Prefers the list loader. Only when the loader is null does this read currentArticle,
        // which throws if no article has been set yet.
        return presenter.listener ?: presenter.currentArticle
    }

    override fun onTextSelected(text: String?) {
        presenter.articleDetailsView()?.run {
            // Inside run, article, service, articleActionHandler and mode all resolve to the
            // details view's own properties.
            show(article, service, articleActionHandler, null, mode, null)
        }
    }

    override fun onShare(view: View?, article: Article?) {
        presenter.showTranslationOptions(article)
    }

    override fun onSave(article: Article?) {
        presenter.openNewspaperInfo(article)
    }

    override fun onRemove(article: Article?) {

    }

    override fun onImageSelected(query: SearchQuery?) {
    }
}
