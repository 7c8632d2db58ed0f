package handlers

import android.view.View
import pelridor.ArticleListener

/**
 * The feed card's action button. Kind 2 is the recommendations card whose interests are not
 * chosen yet (or were cancelled): it tells the feed's listener, which the completed card tells
 * with notifyClicked(true) (app.mirovik.HotSpotClickListener kind 1).
 */
class CardActionClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> (target as ArticleListener).notifyClicked(false)
        }
    }
}
