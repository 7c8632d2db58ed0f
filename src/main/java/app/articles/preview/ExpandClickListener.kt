package app.articles.preview

import android.view.View

/**
 * Routes a tap on the card's comments caption to its comments count, so both share one click
 * handler.
 */
class ExpandClickListener(
    private val fragment: ArticleCardBase,
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.statusCommentsView?.callOnClick()
    }
}
