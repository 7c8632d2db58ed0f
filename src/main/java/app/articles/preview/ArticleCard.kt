package app.articles.preview

import android.view.View

/**
 * An article card whose views are laid out again after its text changes size (RunnableAction 2):
 * the card's content, and the action row, scrolling text and secondary text where it has them.
 */
interface ArticleCard {
    val contentView: View
    val actionsView: View?
    val articleScrollView: View?
    val secondaryView: View?
}
