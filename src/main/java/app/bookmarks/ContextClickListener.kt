package app.bookmarks

import android.view.View
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.ui.OrderFragment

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

                // With no adapter an empty set is passed, so deleteSelected still runs after
                // showProgress.
                val selection = dialog.adapter?.selected ?: HashSet()
                dialog.deleteSelected(selection)
            }
            else -> {
                val fragment = listener as OrderFragment
                val downloadProgress = fragment.downloadProgress
                // A null downloadProgress also passes this check, so the order is placed.
                if (downloadProgress?.state != NewspaperDownloadProgress.DownloadState.Disabled) {
                    fragment.placeOrder(2)
                }
            }
        }
    }

    companion object {
        private const val adapterForItem = 0
    }
}
