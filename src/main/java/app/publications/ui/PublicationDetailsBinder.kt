/*
 * Binds a loaded newspaper into the publication details screen. It fills the masthead, loads the
 * order page into the web viewer and, when the details ask for a forced download, starts
 * downloading and opening the issue. Being a function object, the binder can be passed wherever a
 * (Newspaper) -> Unit is expected. The masthead image request is added to the fragment's
 * subscription, so its lifetime follows that container, and its result is observed on the main
 * thread by an ActionCallback around ErrorMessageHandler.
 */
package app.publications.ui

import app.callbacks.ActionCallback
import app.catalog.PageImageInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import cardbuilder.FilterPredicate as PageContentType
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import app.publications.ui3.setIconText
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

internal class PublicationDetailsBinder(private val fragment: PublicationDetailsFragment) :
    (Newspaper) -> Unit {
    override fun invoke(newspaper: Newspaper) {
        fragment.viewModel.run {
            // Precedence is the view model's title as text, then the masthead image, then the
            // newspaper's own title as text.
            if (title != null) {
                fragment.mastheadView?.run {
                    setIconText(this, "", title)
                }
            } else if (newspaper.mastheadInfo != null) {
                // The request asks for the image at the masthead height dimension, converted to
                // whole pixels.
                val size = fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                fragment.subscription.add(
                    PageImageInfo
                        .ImageRequestFactory
                        .createRequest(size, newspaper.mastheadInfo.whiteImageId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ActionCallback(ErrorMessageHandler(fragment, newspaper)))
                )
            } else {
                fragment.mastheadView?.run {
                    setIconText(this, "", newspaper.title)
                }
            }
        }
        fragment.webViewer?.loadPageContent(PageContentType.ORDER, newspaper, 0)
        // Comparing to true means null details or a null forceDownload both skip the download.
        if (fragment.viewModel.details?.forceDownload == true) {
            val info = NewspaperInfo().apply {
                this.name = newspaper.title
                this.date = fragment.viewModel.lastIssueDate
                // A selected service's name wins; with no selection, the newspaper's own service
                // name is used.
                this.location =
                    fragment.viewModel.selectedService.value?.name ?: newspaper.serviceName
                this.type = Newspaper.toPeriod(newspaper.schedule)
            }
            OpenIssueController.OpenOptions(info).apply {
                showOnStart = true
            }.let {
                OpenNewspaperHelper.downloadAndOpen(fragment.activityAsBase, it, null)
            }
        }
    }
}
