/*
 * Click handler that, for type 0, treats the wrapped listener as an EditBookmarkDialog, shows its
 * progress and then deletes the adapter's current selection.
 */
package app.bookmarks

import android.view.View

class ContextClickListener(
    private val listener: View.OnCreateContextMenuListener,
    private val type: Int
): View.OnClickListener {

    override fun onClick(v: View?)
    {
        when (type) {
            adapterForItem -> {
                val dialog = listener as EditBookmarkDialog
                dialog.showProgress()

                // Without an adapter an empty set is passed, so the delete still runs.
                val selection = dialog.adapter?.selected ?: HashSet()
                dialog.deleteSelected(selection)
            }
        }
    }

    companion object {
        private const val adapterForItem = 0
    }
}
