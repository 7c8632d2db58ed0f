package app.authorization

import android.view.View
import app.search.ui.ActionRunnable
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.search.SearchView

internal class DispatchClickListener(
    private val type: Int,
    private val obj: Any,
) : View.OnClickListener {
    /**
     * The type selects both the cast of obj and the action; a mismatched pair throws
     * ClassCastException.
     */
    private fun _click(v: View) {
        when (type) {
            0 -> (obj as PushNotificationsDialog).dismiss()
            1 -> (obj as FlowFragment).apply {
                getFilterPanel().visibility = View.GONE
                val filter = getFlowViewModel().filter
                // Items, selection and current are all reset before refresh so the panel rebuilds
                // from an empty filter.
                filter.items.clear()
                filter.selectedItems.clear()
                filter.current = null
                filter.refresh()
                applyFilter(null)
            }
            else -> (obj as SearchView).apply {
                searchEditText.clearFocus()
                hideKeyboard()
                // Posted to run after the focus change and keyboard hiding are handled.
                searchContainer.post(ActionRunnable(1, this))
                searchEditText.setText("")
            }
        }
    }

    override fun onClick(v: View) {
        _click(v)
    }
}
