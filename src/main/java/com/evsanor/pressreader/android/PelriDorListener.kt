package com.evsanor.pressreader.android

import app.activity.Comment
import app.article2.Article
import app.flow.listeners.QuickFlowListener

/**
 * What the reader hears from the text flow it opened over its pages (startPelriDor): a
 * chosen article opens on its page, a comment opens the article's comments in newspaper mode,
 * and a closed flow brings the page navigation up to date.
 */
class PelriDorListener(private val view: NewspaperView) : QuickFlowListener {
    override fun onArticleSelected(article: Article?, markRead: Boolean, closeFlow: Boolean) {
        view.openArticle(article)
    }

    override fun onCommentsRequested(article: Article, comment: Comment) {
        view.controller.showComments(view, article, comment.postId, true, null)
    }

    override fun onQuickFlowClosed() {
        view.updateNavigationPanel()
    }
}
