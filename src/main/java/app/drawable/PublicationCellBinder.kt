/*
 * Base binder for publication cells. It holds an optional selection listener, which also takes
 * thumbnail callbacks, and a ThumbnailLoader; subclasses provide bindPublication.
 */
package app.drawable

import app.core.IssueMetadata
import com.evsanor.pressreader.android.onboarding.PublicationCell

open class PublicationCellBinder {
    interface SelectionListener : ThumbnailLoader.ThumbnailCallback {
        fun isPublicationSelected(publication: IssueMetadata): Boolean

        fun onPublicationSelected(publication: IssueMetadata)
    }

    var listener: SelectionListener? = null

    val thumbnailLoader: ThumbnailLoader = ThumbnailLoader()

    // Implemented by subclasses
    open fun bindPublication(cell: PublicationCell, publication: IssueMetadata) {
        throw NullPointerException()
    }

    fun updateSelection(cell: PublicationCell, publication: IssueMetadata) {
        // With no listener set, the cell is shown as unselected.
        cell.isSelected = listener?.isPublicationSelected(publication) ?:false
    }
}
