package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment
import app.catalog.items2.ArticleItem
import pelridor.ArticleListener

/** tabType 0 opens the library tab; any other value forwards an article click. */
class TabActionListener(private val tabType: Int, private val target: Any, private val argument: Any?) : View.OnClickListener {
    /**
     * Each branch casts target and argument to the types its tabType expects; mismatched pairs
     * throw ClassCastException on click.
     */
    override fun onClick(v: View?) {
        when (tabType) {
            0 -> {
                val module = target as MainNavigation
                val fragment = argument as RouterFragment?
                module.navigation.onFragmentReady(fragment)
            }

            else -> {
                // Every tabType other than 0 falls here, so argument must be an ArticleItem.
                val listener = target as ArticleListener
                val item = argument as ArticleItem
                listener.onArticleClick(item.article)
            }
        }
    }
}
