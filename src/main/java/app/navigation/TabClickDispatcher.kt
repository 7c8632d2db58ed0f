package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

/**
 * Shared click listener whose kind picks the action: 0 opens the feed through a NavBarBuilder
 * target, any other value forwards to ArticleToolsBlock.handleActionClick.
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
            else -> {
                // target is the ArticleToolsBlock
                ArticleToolsBlock.handleActionClick(
                    target as ArticleToolsBlock,
                    argument as ArticleToolsBlock.ActionListener?
                )
            }
        }
    }
}
