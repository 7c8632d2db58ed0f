/*
 * A click handler shared by two screens, picked by mode. Mode 0 hides the keyboard and closes the
 * authorization screen. Any other mode opens the article at the text flow list's first visible
 * position.
 */
package app.authorization

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import keyboard.KeyboardUtils
import app.feed.TextFlowFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

class PositionClickListener(private val target: Fragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> (target as AuthorizationFragment).run { KeyboardUtils.hideKeyboard(view); finish() }
            else -> (target as TextFlowFragment).run {
                // Nothing opens when no article is at that position or the router isn't a
                // FlowRouterFragment.
                getArticleAt((recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())?.let {
                    (routerFragment as? FlowRouterFragment)?.openArticle(it, false, false)
                }
            }
        }
    }
}
