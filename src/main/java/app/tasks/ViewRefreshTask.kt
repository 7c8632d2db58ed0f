/*
 * Runs one of two UI refresh actions chosen by type, casting target to the view that action needs.
 */
package app.tasks

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import app.hotspot2.CatalogFragment

class ViewRefreshTask(val type: Int, val target: Any) : Runnable {
    override fun run() {
        // Type 0 expects a ContentLoadingProgressBar; any other type expects a CatalogFragment.
        when (type) {
            0 -> {
                val progressBar = target as ContentLoadingProgressBar
                // The start time is read but not kept
                System.currentTimeMillis()
                progressBar.visibility = View.VISIBLE
            }
            else -> {
                val fragment = target as CatalogFragment
                // Each step is skipped when its recycler view, adapter or tooltip is null.
                fragment.recyclerView?.adapter?.notifyDataSetChanged()
                fragment.tooltip?.schedule(2000L)
            }
        }
    }
}
