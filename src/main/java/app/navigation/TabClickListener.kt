/*
 * On click, casts target and argument to the types its tabType branch needs, then makes a single
 * navigation or listener call.
 */
package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment
import app.catalog.items2.ArticleItem
import pelridor.ArticleListener

/** tabType 0 opens the home tab; any other value forwards an article click. */
class TabClickListener(private val tabType: Int, private val target: Any, private val argument: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (tabType) {
            0 -> {
                val module = target as MainNavigation
                // The nullable cast lets a null fragment through to the router. A target of the
                // wrong type throws ClassCastException.
                val fragment = argument as RouterFragment?
                module.navigation.openNewsfeedMode(fragment)
            }

            else -> {
                val listener = target as ArticleListener
                // This cast is non-null, so a null argument fails here.
                val item = argument as ArticleItem
                listener.onArticleClick(item.article)
            }
        }
    }
}
