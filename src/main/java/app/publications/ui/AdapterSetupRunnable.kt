/*
 * Creates the owner's section adapter on the first run, sets its listener and width, and attaches
 * it to the list; later runs only resubmit the items to the stored adapter.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import app.publications.search.HubItemAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView

class AdapterSetupRunnable(
    private val view: RecyclerView,
    private val owner: PublicationsHomeFragment,
    private val recyclerView: RecyclerView,
    private val items: List<HubItemView<*>>,
) : Runnable {
    override fun run() {
        val existingAdapter = owner.sectionAdapter
        if (existingAdapter == null) {
            val adapter = HubItemAdapter(owner.viewModel)
            adapter.listener = HubActionListener(owner)
            owner.sectionAdapter = adapter
            // Uses the measured width, which stays zero until the view has been measured.
            adapter.containerWidth = view.measuredWidth
            adapter.submitItems(view.context, items)
            recyclerView.adapter = adapter
        } else {
            existingAdapter.submitItems(recyclerView.context, items)
        }
    }
}
