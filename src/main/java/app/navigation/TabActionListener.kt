package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.Region
import app.catalog.items2.ArticleItem
import search.AuthorizationFragment
import pelridor.ArticleListener

/** tabType 0 opens the library tab, 1 forwards a region selection; any other value forwards an article click. */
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

            1 -> {
                val fragment = target as AuthorizationFragment
                val region = argument as Region
                // Nothing happens if no region listener is set.
                fragment.regionListener?.onRegionSelected(region)
            }

            else -> {
                // Every tabType other than 0 and 1 falls here, so argument must be an ArticleItem.
                val listener = target as ArticleListener
                val item = argument as ArticleItem
                listener.onArticleClick(item.article)
            }
        }
    }
}
