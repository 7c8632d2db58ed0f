/*
 * Runs one of two click actions picked by mode: for 0 it closes the flow fragment's menu popup and
 * shows a preview dialog; otherwise it reloads the publications list with the parameters of the
 * search repository's last request.
 */
package app.flow.listeners

import android.view.View
import app.base.BaseFragment
import app.bookmarks.PreviewDialog
import app.publications.ui.PublicationsListFragment
import com.evsanor.pressreader.android.flow.base.FlowFragment

class ActionClickListener(private val context: BaseFragment, private val mode: Int) : View.OnClickListener {
    companion object {
        private const val FLOW = 0
    }

    override fun onClick(v: View) {
        when (mode) {
            // Each branch casts the context, so mode 0 needs a FlowFragment and any other mode a
            // PublicationsListFragment.
            FLOW -> {
                (context as FlowFragment).also {
                    it.getMenuPopup().dismiss()
                    PreviewDialog(it.requireContext()).show()
                }
            }
            else -> (context as PublicationsListFragment).run {
                viewModel.loadContent(viewModel.searchRepository.lastRequest.params)
            }
        }
    }
}
