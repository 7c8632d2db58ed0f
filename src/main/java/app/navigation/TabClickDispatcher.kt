package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Shared click listener whose kind picks the action: 0 opens the feed through a NavBarBuilder
 * target.
 */
class TabClickDispatcher(val kind: Int, val target: Any?, val argument: Any?) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The casts fail with ClassCastException if target or argument do not match the kind.
        when (kind) {
            0 -> {
                // target is NavBarBuilder
                (target as NavBarBuilder).navigation.openFeed(argument as RouterFragment?)
            }
        }
    }
}
