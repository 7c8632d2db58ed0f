/*
 * Acts only on a non-null value: it clears the subscribe-button value and, if issues can be
 * downloaded, opens the publication named by the view model's cid.
 */
package app.publications.ui

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class AutoDownloadToggleHandler(private val owner: PublicationDetailsFragment) : Function1<Boolean?, Unit> {
    override fun invoke(autoDownloadEnabled: Boolean?) {
        if (autoDownloadEnabled == null) return
        val viewModel = owner.viewModel
        viewModel.showSubscribeButton.value = null
        if (viewModel.canDownloadIssues()) {
            val info = NewspaperInfo().apply { name = viewModel.cid }
            owner.openNewspaper(info, false, true, true)
        }
    }
}
