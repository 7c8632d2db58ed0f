/*
 * For a non-null value, clears the view model's showFilter value and shows the themed
 * auto-download alert; its positive button reloads subscription info, and its negative button is
 * handled by ActionClickListener with 1 and the owner.
 */
package app.publications.ui

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import app.core.ActionClickListener
import com.evsanor.nationalpost.android.R

class ShowAutoDownloadDialog(private val owner: PublicationDetailsFragment) : Function1<Boolean?, Unit> {
    override fun invoke(showFilter: Boolean?) {
        if (showFilter == null) return
        // After this reset to null, any later null value that reaches this handler returns at the
        // check above.
        owner.viewModel.showFilter.value = null
        val themedContext = ContextThemeWrapper(owner.activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
        AlertDialog.Builder(themedContext)
            .setTitle(R.string.auto_download)
            .setMessage(R.string.new_issues_will_be_automatically_downloaded)
            .setPositiveButton(R.string.include_supplements, AutoDownloadPositiveListener(owner))
            .setNegativeButton(R.string.maybe_later, ActionClickListener(1, owner))
            .show()
    }
}
