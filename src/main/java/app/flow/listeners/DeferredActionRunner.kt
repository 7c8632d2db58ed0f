package app.flow.listeners

import app.comments2.ArticleAdapter
import com.evsanor.pressreader.android.flow.base.FlowFragment

class DeferredActionRunner(private val mode: Int, private val context: Any) : Runnable {
    companion object {
        private const val FLOW = 0
    }

    override fun run() {
        when (mode) {
            // Mode 0 expects a FlowFragment, any other mode an ArticleAdapter; a wrong context
            // fails the cast.
            FLOW -> (context as FlowFragment).also {
                (it.recyclerView)?.adapter?.notifyDataSetChanged()
            }
            // The list's next page, asked when a row near its end is bound (ArticleAdapter.bindItem).
            else -> (context as ArticleAdapter).load()
        }
    }
}
