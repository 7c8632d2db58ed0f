/*
 * Binds the thumbnail of one downloaded issue: when invoked with the library view model and the
 * current item list, it builds a LibraryItemThumbnail for the item at the stored index and passes
 * it to the holder's thumbnail view.
 */
package com.evsanor.pressreader.android.oem.publications.view

import app.issues3.MyLibraryViewModel
import app.core.ServiceIssue
import app.dialogs.LibraryItemThumbnail

class DownloadedItemThumbnailBinder(
    private val holder: DownloadedView.DownloadsAdapter.ItemViewHolder,
    private val index: Int,
    private val parent: DownloadedView.DownloadsAdapter
) : (Any, Any) -> Unit {
    override fun invoke(theModel: Any, theItems: Any) {
        // Both arguments are cast without checks, so another model type, a non-list, or an index
        // outside the list throws instead of binding.
        theModel as MyLibraryViewModel
        theItems as List<*>
        holder.thumbnailView.bind(
            LibraryItemThumbnail(
                theItems[index] as ServiceIssue,
                parent.subscription,
                theModel.baseUrl,
                theModel.thumbnailWidth,
                theModel.thumbnailHeight,
                theModel.selectedItemsSubject,
                theModel.loadingSubject
            )
        )
    }

}
