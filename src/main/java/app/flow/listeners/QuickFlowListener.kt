package app.flow.listeners

import app.activity.Comment
import app.article2.Article

/**
 * What the screen that opened a quick article flow (the reader over its pages) hears from it: an
 * article chosen (to be marked read, and whether the flow closes with it), the comments of an
 * article asked for, and the flow closed.
 */
interface QuickFlowListener {
    fun onArticleSelected(article: Article?, markRead: Boolean, closeFlow: Boolean)

    fun onCommentsRequested(article: Article, comment: Comment)

    fun onQuickFlowClosed()
}
